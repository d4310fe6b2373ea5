/*
 * Gson model for a notifications response: status and message plus four lists of NotificationData
 * under the keys "data", "data_message", "data_like" and "data_other". All four lists use the same
 * element type, so only the key shows which group an item came from.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares its simple name with android.app.Notification; a file that needs both has to write one of
 * them with its full package name.
 */
public class Notification {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;


    /**
     * Each list starts empty, so an absent key yields an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<NotificationData> notificationdata = new ArrayList<>();

    /**
     * The field named for comments is filled from "data_message", not from a key containing
     * "comment".
     */
    @SerializedName("data_message")
    @Expose
    private List<NotificationData> notificationcommentdata = new ArrayList<>();

    @SerializedName("data_like")
    @Expose
    private List<NotificationData> notificationlikedata = new ArrayList<>();

    @SerializedName("data_other")
    @Expose
    private List<NotificationData> notificationotherdata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public List<NotificationData> getNotificationcommentdata() {
        return notificationcommentdata;
    }

    public void setNotificationcommentdata(List<NotificationData> notificationcommentdata) {
        this.notificationcommentdata = notificationcommentdata;
    }

    public List<NotificationData> getNotificationlikedata() {
        return notificationlikedata;
    }

    public void setNotificationlikedata(List<NotificationData> notificationlikedata) {
        this.notificationlikedata = notificationlikedata;
    }

    public List<NotificationData> getNotificationotherdata() {
        return notificationotherdata;
    }

    public void setNotificationotherdata(List<NotificationData> notificationotherdata) {
        this.notificationotherdata = notificationotherdata;
    }

    public List<NotificationData> getNotificationdata() {
        return notificationdata;
    }

    public void setNotificationdata(List<NotificationData> notificationdata) {
        this.notificationdata = notificationdata;
    }
}

/*
 * Gson model holding five notification preferences, one each for comments, likes, follows, direct
 * messages and mentions. Each is read from its own key as a string and has a getter and a setter.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyNotificationSettingData {

    /**
     * No field has a default, so any key missing from the JSON leaves its getter returning null.
     * Callers have to handle that, as well as whatever string form the server uses for on and off.
     */
    @SerializedName("iscommentnotification")
    @Expose
    private String iscommentnotification;

    @SerializedName("islikenotification")
    @Expose
    private String islikenotification;

    @SerializedName("isfollownotification")
    @Expose
    private String isfollownotification;

    @SerializedName("isdirectmessagenotification")
    @Expose
    private String isdirectmessagenotification;

    @SerializedName("ismentionnotification")
    @Expose
    private String ismentionnotification;

    public String getIscommentnotification() {
        return iscommentnotification;
    }

    /**
     * Setters only change this object's field.
     */
    public void setIscommentnotification(String iscommentnotification) {
        this.iscommentnotification = iscommentnotification;
    }

    public String getIslikenotification() {
        return islikenotification;
    }

    public void setIslikenotification(String islikenotification) {
        this.islikenotification = islikenotification;
    }

    public String getIsfollownotification() {
        return isfollownotification;
    }

    public void setIsfollownotification(String isfollownotification) {
        this.isfollownotification = isfollownotification;
    }

    public String getIsdirectmessagenotification() {
        return isdirectmessagenotification;
    }

    public void setIsdirectmessagenotification(String isdirectmessagenotification) {
        this.isdirectmessagenotification = isdirectmessagenotification;
    }

    public String getIsmentionnotification() {
        return ismentionnotification;
    }

    public void setIsmentionnotification(String ismentionnotification) {
        this.ismentionnotification = ismentionnotification;
    }

}

/*
 * Holds one notification's fields as strings, mapped from JSON keys of the same names and read
 * through getters only.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a notification: who caused it, its text, type and post.
 */
public class NotificationData {

    @SerializedName("memberid")
    @Expose
    private String memberid;

    @SerializedName("membername")
    @Expose
    private String membername;

    /**
     * Here message is the notification's own text, unlike in the list wrappers, where message sits
     * beside status for the whole reply.
     */
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("profileimage")
    @Expose
    private String profileimage;

    /**
     * Stays a raw string; nothing here parses it into a date or orders notifications by it.
     */
    @SerializedName("created")
    @Expose
    private String created;

    /**
     * The field and getter keep the key's underscore, so Gson needs no renaming and callers use
     * getNotification_type.
     */
    @SerializedName("notification_type")
    @Expose
    private String notification_type;

    @SerializedName("postid")
    @Expose
    private String postid;

    public String getMemberid() {
        return memberid;
    }

    public String getMembername() {
        return membername;
    }

    public String getMessage() {
        return message;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getCreated() {
        return created;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getPostid() {
        return postid;
    }
}

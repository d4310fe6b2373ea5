/*
 * Gson model for one entry that carries the same nine keys as NotificationCommentData. Those keys
 * are ids for the comment, post and notification, a type, a read flag, a creation time, the
 * message, and a member name and profile image. Gson fills the fields by key name, so their order
 * here does not matter.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationLikeData {

    /**
     * Both ids are strings, and Gson turns a JSON number into its text form, so an id sent as 42
     * is read back as "42".
     */
    @SerializedName("commentid")
    @Expose
    private String commentid;

    @SerializedName("postid")
    @Expose
    private String postid;

    @SerializedName("notification_type")
    @Expose
    private String notification_type;


    /**
     * The read flag stays a string, and the model does not enforce any particular values for it.
     */
    @SerializedName("isread")
    @Expose
    private String isread;

    @SerializedName("notificationid")
    @Expose
    private String notificationid;

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("message")
    @Expose
    private String message;


    /**
     * profileimage and membername are stored unchecked and are null if the response leaves them
     * out.
     */
    @SerializedName("profileimage")
    @Expose
    private String profileimage;


    @SerializedName("membername")
    @Expose
    private String membername;


    /**
     * Getters and setters only read and write their field, with no validation or conversion.
     */
    public String getNotificationid() {
        return notificationid;
    }

    public void setNotificationid(String notificationid) {
        this.notificationid = notificationid;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }


    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }
}

/*
 * Holds one chat summary row: six String fields bound by @SerializedName, with getters only, so
 * every value comes straight from the parsed JSON.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a chat's last message; type "File" is an image.
 */
public class MessageListData {

    @SerializedName("fullname")
    @Expose
    private String fullname;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("userimage")
    @Expose
    private String userimage;

    @SerializedName("sentdate")
    @Expose
    private String sentdate;

    /**
     * The row has no message or chat id of its own; userid is its only identifier.
     */
    @SerializedName("userid")
    @Expose
    private String userid;

    /**
     * Compare with "File".equals(getType()) so that a missing key, which leaves type null, does
     * not throw NullPointerException.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getFullname() {
        return fullname;
    }

    public String getMessage() {
        return message;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getSentdate() {
        return sentdate;
    }

    public String getUserid() {
        return userid;
    }

    public String getType() {
        return type;
    }
}

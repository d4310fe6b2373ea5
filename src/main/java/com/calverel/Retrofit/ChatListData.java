/*
 * Holds one chat message parsed by Gson; every field has only a getter, so each value comes from
 * the JSON and cannot be changed afterwards.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a chat message; type "File" means the message is an image URL.
 */
public class ChatListData {

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Kept as the server's raw text; no date parsing happens here, so formatting and time-zone
     * handling fall to whoever displays it.
     */
    @SerializedName("sentdate")
    @Expose
    private String sentdate;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("userimage")
    @Expose
    private String userimage;

    public String getUserid() {
        return userid;
    }

    public String getMessage() {
        return message;
    }

    public String getSentdate() {
        return sentdate;
    }

    public String getType() {
        return type;
    }

    public String getUserimage() {
        return userimage;
    }
}

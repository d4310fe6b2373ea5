/*
 * Gson model for a chat list response. It holds a status and message, first and last message ids,
 * several per-conversation flags kept as the raw strings the server sends, and the list of
 * ChatListData under "data". The fields carry @Expose, which matters only when the Gson instance
 * is built to skip unexposed fields.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatList {
    @SerializedName("status")
    @Expose
    private String status;


    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("last_messageid")
    @Expose
    private String last_messageid;

    @SerializedName("first_messageid")
    @Expose
    private String first_messageid;

    /**
     * isblock, isfollowing and isreport are strings, not booleans; the model neither checks nor
     * converts their values.
     */
    @SerializedName("isblock")
    @Expose
    private String isblock;



    @SerializedName("isfollowing")
    @Expose
    private String isfollowing;


    @SerializedName("isreport")
    @Expose
    private String isreport;



    /**
     * Starts as an empty list, so a response without "data" still gives a non-null
     * getChatlistData. An explicit JSON null replaces the list with null.
     */
    @SerializedName("data")
    @Expose
    private List<ChatListData> chatlistData = new ArrayList<>();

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<ChatListData> getChatlistData() {
        return chatlistData;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setChatlistData(List<ChatListData> chatlistData) {
        this.chatlistData = chatlistData;
    }

    public String getLast_messageid() {
        return last_messageid;
    }

    public void setLast_messageid(String last_messageid) {
        this.last_messageid = last_messageid;
    }

    public String getFirst_messageid() {
        return first_messageid;
    }

    public void setFirst_messageid(String first_messageid) {
        this.first_messageid = first_messageid;
    }

    public String getIsblock() {
        return isblock;
    }

    public void setIsblock(String isblock) {
        this.isblock = isblock;
    }

    public String getIsfollowing() {
        return isfollowing;
    }

    public void setIsfollowing(String isfollowing) {
        this.isfollowing = isfollowing;
    }

    public String getIsreport() {
        return isreport;
    }

    public void setIsreport(String isreport) {
        this.isreport = isreport;
    }
}

/*
 * Wraps another member's profile reply: status, message, the profile under data as
 * UserAccountData, and two block flags at the top level beside data rather than inside each entry.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of another member's profile; isblock/isblockme tell who blocked whom.
 */
public class UserAccount {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<UserAccountData> useraccountData = new ArrayList<>();

    /**
     * Both block flags are strings read from the top level; nothing here turns them into booleans.
     */
    @SerializedName("isblock")
    @Expose
    private String isblock;

    @SerializedName("isblockme")
    @Expose
    private String isblockme;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<UserAccountData> getUseraccountData() {
        return useraccountData;
    }

    public String getIsblock() {
        return isblock;
    }

    public String getIsblockme() {
        return isblockme;
    }
}

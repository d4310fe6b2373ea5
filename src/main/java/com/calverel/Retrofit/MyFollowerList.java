package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the follower list; also read for the status and message of report, repost and chat delete.
 */
public class MyFollowerList {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<MyFollowerListData> myfollowerlistdata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<MyFollowerListData> getMyfollowerlistdata() {
        return myfollowerlistdata;
    }
}

/*
 * Wraps a reply of bookmarked posts: status and message strings, plus entries under data, each an
 * id and an image200 value in MySavedPinsListData.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a page of one's bookmarked posts.
 */
public class MySavedPinList {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Empty by default, so a missing data key gives an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<MySavedPinsListData> mysavedpinslistdata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<MySavedPinsListData> getMysavedpinslistdata() {
        return mysavedpinslistdata;
    }
}

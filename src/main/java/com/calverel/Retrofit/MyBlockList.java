/*
 * Wraps a block-list reply: status and message strings, plus the blocked members under the data
 * key, each mapped to MyBlockListData.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the members one blocked.
 */
public class MyBlockList {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Empty by default, so a missing data key leaves an empty list instead of null for callers to
     * iterate.
     */
    @SerializedName("data")
    @Expose
    private List<MyBlockListData> myblocklistData = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<MyBlockListData> getMyblocklistData() {
        return myblocklistData;
    }
}

/*
 * Wraps the known-tags reply: status and message strings, plus TagListData entries under the data
 * key.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the known tags.
 */
public class TagList {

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
    private List<TagListData> taglistdata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TagListData> getTaglistdata() {
        return taglistdata;
    }
}

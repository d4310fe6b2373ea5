/*
 * Wraps a home-feed page reply: status and message strings, plus PostListData entries under the
 * data key.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a page of the home feed.
 */
public class PostList {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Empty by default, so a page with no data key shows as an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<PostListData> postlistdata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PostListData> getPostlistdata() {
        return postlistdata;
    }
}

/*
 * Wraps a post-detail reply: status and message strings, plus PostDetailData entries under the
 * data key.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a post's detail; the list holds the one post.
 */
public class PostDetail {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Empty by default, so callers reading the post at index 0 should first check the list is not
     * empty, because a missing data key leaves it empty.
     */
    @SerializedName("data")
    @Expose
    private List<PostDetailData> postdetaildata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PostDetailData> getPostdetaildata() {
        return postdetaildata;
    }
}

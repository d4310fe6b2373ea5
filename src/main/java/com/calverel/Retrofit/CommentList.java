/*
 * Wraps a comment page response: status and message strings next to a "data" array parsed into
 * CommentListData threads.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a page of a post's comments.
 */
public class CommentList {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Starts as an empty list, so a missing "data" key still gives a list to iterate; a JSON null
     * replaces it with null.
     */
    @SerializedName("data")
    @Expose
    private List<CommentListData> commentlistdata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CommentListData> getCommentlistdata() {
        return commentlistdata;
    }
}

/*
 * Wraps the reply of choices for a new post: status and message strings, plus PostOptionData
 * entries under data.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the choices for a new post.
 */
public class PostOption {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Empty by default, so callers reading the first entry must check the size first, because a
     * missing data key leaves it empty.
     */
    @SerializedName("data")
    @Expose
    private List<PostOptionData> postoptiondata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PostOptionData> getPostoptiondata() {
        return postoptiondata;
    }
}

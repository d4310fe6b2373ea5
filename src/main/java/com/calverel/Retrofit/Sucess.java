package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a plain answer: status, message and, after createpost, the new post's id.
 */
public class Sucess {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("postid")
    @Expose
    private String postid;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPostid() {
        return postid;
    }
}

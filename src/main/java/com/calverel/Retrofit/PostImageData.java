package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a picture of a post.
 */
public class PostImageData {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}

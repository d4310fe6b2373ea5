package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a post of the same category.
 */
public class SimilarCatPostData {

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("image200")
    @Expose
    private String image200;

    public String getImage() {
        return image;
    }

    public String getImage200() {
        return image200;
    }
}

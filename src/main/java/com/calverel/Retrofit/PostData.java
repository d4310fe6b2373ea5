/*
 * Holds one post of a member's grid as id, image and image200 strings, and is the element type of
 * the post lists in both MyAccountData and UserAccountData.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a post in a member's grid.
 */
public class PostData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("image200")
    @Expose
    private String image200;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage200() {
        return image200;
    }
}

package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of another post at the same place.
 */
public class LocationPostData {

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

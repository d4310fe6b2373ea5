package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a tag of a post.
 */
public class TagData {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}

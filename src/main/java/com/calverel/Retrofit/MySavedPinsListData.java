/*
 * Holds one bookmarked post as two strings, its id and its image200 value, set by Gson and read
 * through getters only.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a bookmarked post.
 */
public class MySavedPinsListData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image200")
    @Expose
    private String image200;

    public String getId() {
        return id;
    }

    public String getImage200() {
        return image200;
    }
}

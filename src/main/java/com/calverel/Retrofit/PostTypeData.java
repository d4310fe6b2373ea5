/*
 * Holds one post-type choice as id, name, image and isselected strings; isselected alone has a
 * setter, so selection can change in memory while the other fields stay as parsed.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a post type; ids "N" and "C" need a place.
 */
public class PostTypeData {

    /**
     * The id is a string, so any check on it must use equals.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("isselected")
    @Expose
    private String isselected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIsselected() {
        return isselected;
    }

    public void setIsselected(String isselected) {
        this.isselected = isselected;
    }
}

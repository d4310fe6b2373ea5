/*
 * Holds one expiry choice as id, name, image and isselected strings; only isselected has a setter,
 * so a caller can mark the picked choice in memory.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an expiry type ("H" an hour, "W" a week).
 */
public class PostTimeTypeData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * The flag is text, not a boolean, so callers compare the string and change it through the
     * setter.
     */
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

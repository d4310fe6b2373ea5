/*
 * Holds one tag name and its isselected flag as strings; the flag has a setter so a caller can
 * mark the tag in memory.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a known tag.
 */
public class TagListData {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("isselected")
    @Expose
    private String isSelected;

    public String getName() {
        return name;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}

/*
 * Holds one category parsed by Gson, each String field bound to its JSON key by @SerializedName;
 * isSelected is the only field that can change after parsing.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a category; isselected is "Y"/"N".
 */
public class AllCategoryData {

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
     * Gson matches the lower-case key "isselected" through this annotation, not the camel-case
     * field name, so renaming the field is safe but changing the key string is not.
     */
    @SerializedName("isselected")
    @Expose
    private String isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}

/*
 * Holds one category together with a nested list of similar-post pictures, all parsed by Gson in
 * one pass from a single JSON object; only the selection flag has a setter.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a category with its pictures of similar posts; isselected is "Y"/"N".
 */
public class CategoryData {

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
    private String isSelected;

    /**
     * Gson parses each element of the "similarcatpostdata" array into SimilarCatPostData; the list
     * starts empty, so a category sent without that key yields an empty list, not null.
     */
    @SerializedName("similarcatpostdata")
    @Expose
    private List<SimilarCatPostData> similarcatpostData = new ArrayList<>();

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

    /**
     * Changes only this in-memory object; nothing here sends the new value anywhere.
     */
    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public List<SimilarCatPostData> getSimilarcatpostData() {
        return similarcatpostData;
    }
}

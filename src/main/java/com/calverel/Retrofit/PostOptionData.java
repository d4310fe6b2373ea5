/*
 * Groups three lists for building a new post (post types, expiry types and categories), each
 * mapped from its own key and left empty when that key is absent.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the post types, expiry types and categories a new post may take.
 */
public class PostOptionData {

    /**
     * The key is posttypedata while the field and getter use postypedata; only the annotation
     * decides what Gson reads.
     */
    @SerializedName("posttypedata")
    @Expose
    private List<PostTypeData> postypedata = new ArrayList<>();

    @SerializedName("posttimetypedata")
    @Expose
    private List<PostTimeTypeData> posttimetypedata = new ArrayList<>();

    @SerializedName("categorydata")
    @Expose
    private List<CategoryData> categoryaata = new ArrayList<>();

    public List<PostTypeData> getPostypedata() {
        return postypedata;
    }

    public List<PostTimeTypeData> getPosttimetypedata() {
        return posttimetypedata;
    }

    public List<CategoryData> getCategoryaata() {
        return categoryaata;
    }
}

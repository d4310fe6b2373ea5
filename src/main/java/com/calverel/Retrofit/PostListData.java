package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one post of the home feed: its id, its first picture (full and 500 size) and
 * whether the member pinned it ("Y"/"N").
 */
public class PostListData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("image500")
    @Expose
    private String image500;

    @SerializedName("isbookmark")
    @Expose
    private String isbookmark;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage500() {
        return image500;
    }

    public String getIsbookmark() {
        return isbookmark;
    }

    public void setIsbookmark(String isbookmark) {
        this.isbookmark = isbookmark;
    }
}

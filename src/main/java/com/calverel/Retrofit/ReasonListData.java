/*
 * Holds one report reason as id, reason and isselected strings; the selection flag can be changed
 * in memory through its setter.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a report reason.
 */
public class ReasonListData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("reason")
    @Expose
    private String reason;

    /**
     * The JSON key isselected maps to the field isSelected; the annotation, not the field name,
     * fixes the key.
     */
    @SerializedName("isselected")
    @Expose
    private String isSelected;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}

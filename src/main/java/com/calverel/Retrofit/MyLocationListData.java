/*
 * Holds one place as four strings (threewordaddress, city, state and country), filled by Gson and
 * read through getters.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one place of a member's posts.
 */
public class MyLocationListData {

    /**
     * Kept exactly as sent; nothing here checks its format or joins it with the other parts of the
     * place.
     */
    @SerializedName("threewordaddress")
    @Expose
    private String threewordaddress;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("country")
    @Expose
    private String country;

    public String getThreewordaddress() {
        return threewordaddress;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}

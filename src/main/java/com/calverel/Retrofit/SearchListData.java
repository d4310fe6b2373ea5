/*
 * Holds one search result as eight strings; one class serves every result kind, so Gson leaves a
 * field null when a reply omits its key.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a search result: a post (id, image200), a tag (name) or a place.
 */
public class SearchListData {

    /**
     * Which fields are set depends on the reply, so any getter may return null and callers should
     * check before use.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image200")
    @Expose
    private String image200;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("threewordaddress")
    @Expose
    private String threewordaddress;

    /**
     * Stored apart from threewordaddress, city, state and country; nothing here builds one from
     * the others.
     */
    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("country")
    @Expose
    private String country;

    public String getId() {
        return id;
    }

    public String getImage200() {
        return image200;
    }

    public String getName() {
        return name;
    }

    public String getThreewordaddress() {
        return threewordaddress;
    }

    public String getAddress() {
        return address;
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

/*
 * Holds one follower as three strings from fullname, profileimage and memberid; Gson sets them by
 * reflection, and nothing here changes them afterwards.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a member who follows another.
 */
public class MyFollowerListData {

    @SerializedName("fullname")
    @Expose
    private String fullname;

    @SerializedName("profileimage")
    @Expose
    private String profileimage;

    /**
     * Kept as text, so compare ids with equals, not ==.
     */
    @SerializedName("memberid")
    @Expose
    private String memberid;

    public String getFullname() {
        return fullname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getMemberid() {
        return memberid;
    }
}

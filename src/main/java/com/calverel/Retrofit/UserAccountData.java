/*
 * Holds another member's profile as strings plus a PostData list, mapped by Gson from keys named
 * like the fields. Only followers has a setter, so that count can change in memory while the rest
 * stay as parsed; isfollowing sits here but not in MyAccountData.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of another member with counts, posts and whether one follows them.
 */
public class UserAccountData {

    @SerializedName("memberid")
    @Expose
    private String memberid;

    @SerializedName("fullname")
    @Expose
    private String fullname;

    /**
     * Counts are strings, so to adjust followers a caller parses it, changes it and writes it
     * back; for example "10" becomes "11" through setFollowers.
     */
    @SerializedName("followers")
    @Expose
    private String followers;

    @SerializedName("following")
    @Expose
    private String following;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("isverified")
    @Expose
    private String isverified;

    @SerializedName("profileimage")
    @Expose
    private String profileimage;

    /**
     * Flag kept as raw text with no setter, so it stays as parsed even when followers is changed
     * through its setter.
     */
    @SerializedName("isfollowing")
    @Expose
    private String isfollowing;

    /**
     * Empty by default, so a profile without posts gives an empty grid list rather than null.
     */
    @SerializedName("postdata")
    @Expose
    private List<PostData> postdata = new ArrayList<>();

    public String getMemberid() {
        return memberid;
    }

    public String getFullname() {
        return fullname;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getIsverified() {
        return isverified;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getIsfollowing() {
        return isfollowing;
    }

    public List<PostData> getPostdata() {
        return postdata;
    }
}

/*
 * Holds one post as read from a detail reply: scalar fields as strings and six lists of nested
 * models, all filled by Gson from the @SerializedName keys. Four setters let callers overwrite the
 * like and repost counts and the like and bookmark flags in memory, and nothing here sends those
 * changes anywhere. The lists start empty, so absent keys leave them empty rather than null.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a post with its pictures, voice notes, tags, categories and place.
 */
public class PostDetailData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("fullname")
    @Expose
    private String fullname;

    @SerializedName("profileimage")
    @Expose
    private String profileimage;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("created")
    @Expose
    private String created;

    /**
     * Counts come as strings, so a caller bumping one must parse it, add, and pass the new text to
     * the setter; for example "12" becomes "13".
     */
    @SerializedName("likescount")
    @Expose
    private String likescount;

    @SerializedName("repostcount")
    @Expose
    private String repostcount;

    @SerializedName("commentcount")
    @Expose
    private String commentcount;

    /**
     * Flag kept as raw text; nothing here turns it into a boolean, so callers compare the string.
     */
    @SerializedName("ispostexpired")
    @Expose
    private String ispostexpired;

    @SerializedName("expireid")
    @Expose
    private String expireid;

    /**
     * Raw string; nothing here parses the date or compares it with the current time.
     */
    @SerializedName("expirydate")
    @Expose
    private String expirydate;

    /**
     * The islike and isbookmark strings have setters, so the flag held in memory can be flipped
     * locally while nothing here writes it back.
     */
    @SerializedName("islike")
    @Expose
    private String islike;

    @SerializedName("isbookmark")
    @Expose
    private String isbookmark;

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

    /**
     * Coordinates arrive as strings, and Double.parseDouble throws NumberFormatException on empty
     * or non-numeric text, so callers must guard the conversion.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lng")
    @Expose
    private String lng;

    @SerializedName("shareurl")
    @Expose
    private String shareurl;

    /**
     * Kept as given alongside id; this class neither compares the two nor resolves the parent it
     * names.
     */
    @SerializedName("basepostid")
    @Expose
    private String basepostid;

    @SerializedName("postparentname")
    @Expose
    private String postparentname;

    @SerializedName("postparentuserid")
    @Expose
    private String postparentuserid;

    @SerializedName("audiodata")
    @Expose
    private List<AudioListData> audioListData = new ArrayList<>();

    @SerializedName("tagdata")
    @Expose
    private List<TagData> tagdata = new ArrayList<>();

    /**
     * postcategorydata and categorydata are separate keys with separate types, PostCategoryData
     * and CategoryData; both are kept, and neither is derived from the other.
     */
    @SerializedName("postcategorydata")
    @Expose
    private List<PostCategoryData> postcategorydata = new ArrayList<>();

    @SerializedName("postimagedata")
    @Expose
    private List<PostImageData> postimagedata = new ArrayList<>();

    @SerializedName("locationpostdata")
    @Expose
    private List<LocationPostData> locationpostdata = new ArrayList<>();

    /**
     * The getter exposes the field name categoryaata, but the JSON key is categorydata, so
     * renaming the field alone would not change parsing.
     */
    @SerializedName("categorydata")
    @Expose
    private List<CategoryData> categoryaata = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getFullname() {
        return fullname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated() {
        return created;
    }

    public String getLikescount() {
        return likescount;
    }

    /**
     * Overwrites the count held by this object only; no other copy of the post is touched.
     */
    public void setLikescount(String likescount) {
        this.likescount = likescount;
    }

    public String getRepostcount() {
        return repostcount;
    }

    public void setRepostcount(String repostcount) {
        this.repostcount = repostcount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getIspostexpired() {
        return ispostexpired;
    }

    public String getExpireid() {
        return expireid;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getIsbookmark() {
        return isbookmark;
    }

    public void setIsbookmark(String isbookmark) {
        this.isbookmark = isbookmark;
    }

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

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getBasepostid() {
        return basepostid;
    }

    public String getPostparentname() {
        return postparentname;
    }

    public String getPostparentuserid() {
        return postparentuserid;
    }

    public List<AudioListData> getAudioListData() {
        return audioListData;
    }

    public List<TagData> getTagdata() {
        return tagdata;
    }

    public List<PostCategoryData> getPostcategorydata() {
        return postcategorydata;
    }

    public List<PostImageData> getPostimagedata() {
        return postimagedata;
    }

    public List<LocationPostData> getLocationpostdata() {
        return locationpostdata;
    }

    public List<CategoryData> getCategoryaata() {
        return categoryaata;
    }
}

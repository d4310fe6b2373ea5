/*
 * Carries one member's profile as flat String fields, each bound to a JSON key by @SerializedName,
 * so Gson can fill it from a response or code can build one through the setters. The first twelve
 * fields have getter and setter pairs; the other twelve, from isbusinessapproved down, have only
 * getters and get their values from Gson parsing. Flags and dates stay raw strings, and no method
 * here checks or converts them.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a member as the account calls return it, and the stored user of the local
 * database (password and source are kept only there: source "E" email, "F" Facebook, "T" Twitter).
 */
public class LoginData {

    @SerializedName("memberid")
    @Expose
    private String memberid;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("fullname")
    @Expose
    private String fullname;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("profileimage")
    @Expose
    private String profileimage;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * Held as a one-letter code string, but nothing here restricts it to the known codes;
     * setSource accepts any value, including null.
     */
    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("usertype")
    @Expose
    private String usertype;

    @SerializedName("socialmediaid")
    @Expose
    private String socialmediaid;

    /**
     * isverified and ismemberverified are separate keys in separate fields; only isverified has a
     * setter, so only it can be changed after parsing.
     */
    @SerializedName("isverified")
    @Expose
    private String isverified;

    /**
     * From here to the end, fields have no setters, so a LoginData made with new LoginData() and
     * filled through setters leaves all twelve of them null.
     */
    @SerializedName("isbusinessapproved")
    @Expose
    private String isbusinessapproved;

    @SerializedName("companyname")
    @Expose
    private String companyname;

    @SerializedName("companywebsite")
    @Expose
    private String companywebsite;

    @SerializedName("companyaddress")
    @Expose
    private String companyaddress;

    @SerializedName("shopupload")
    @Expose
    private String shopupload;

    @SerializedName("ismemberverified")
    @Expose
    private String ismemberverified;

    /**
     * Kept as the server's text; no date parsing or format check happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    /**
     * Each numbered image maps its own JSON key instead of an array, so adding another image would
     * need a new field, key and getter.
     */
    @SerializedName("verifyimage1")
    @Expose
    private String verifyimage1;

    @SerializedName("verifyimage2")
    @Expose
    private String verifyimage2;

    @SerializedName("verifyimage3")
    @Expose
    private String verifyimage3;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * Getters return the stored String as is, so a key missing from the JSON comes back as null
     * and callers must check before using the value.
     */
    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getSocialmediaid() {
        return socialmediaid;
    }

    public void setSocialmediaid(String socialmediaid) {
        this.socialmediaid = socialmediaid;
    }

    public String getIsverified() {
        return isverified;
    }

    public void setIsverified(String isverified) {
        this.isverified = isverified;
    }

    public String getIsbusinessapproved() {
        return isbusinessapproved;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCompanywebsite() {
        return companywebsite;
    }

    public String getCompanyaddress() {
        return companyaddress;
    }

    public String getShopupload() {
        return shopupload;
    }

    public String getIsmemberverified() {
        return ismemberverified;
    }

    public String getDob() {
        return dob;
    }

    public String getVerifyimage1() {
        return verifyimage1;
    }

    public String getVerifyimage2() {
        return verifyimage2;
    }

    public String getVerifyimage3() {
        return verifyimage3;
    }

    public String getDescription() {
        return description;
    }

    public String getGender() {
        return gender;
    }
}

/*
 * Wraps an account response: status and message strings alongside a "data" array that Gson parses
 * into LoginData objects.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of an account response; its "data" list holds the member.
 */
public class Login {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Even a single member arrives inside an array, so reading it means index 0, and get(0) on an
     * empty list throws IndexOutOfBoundsException.
     */
    @SerializedName("data")
    @Expose
    private List<LoginData> logindata = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LoginData> getLogindata() {
        return logindata;
    }
}

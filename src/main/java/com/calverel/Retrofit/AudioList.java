/*
 * Wraps a voice note response: status and message strings plus a "data" array that Gson fills with
 * AudioListData entries.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a page of a post's voice notes.
 */
public class AudioList {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The empty default survives only when the "data" key is absent; a JSON null overwrites it
     * with null, so callers reading the list can still meet null.
     */
    @SerializedName("data")
    @Expose
    private List<AudioListData> audioListData = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AudioListData> getAudioListData() {
        return audioListData;
    }
}

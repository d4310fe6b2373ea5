/*
 * Holds one voice note as five String fields bound to JSON keys by @SerializedName. Four fields
 * have getters and setters, so an entry can be built or edited by hand.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a voice note of a post: its URL, name and length in milliseconds.
 */
public class AudioListData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("audio")
    @Expose
    private String audio;

    @SerializedName("filename")
    @Expose
    private String filename;

    /**
     * Kept as the raw JSON string, so numeric use must parse it, e.g. Long.parseLong("4500") gives
     * 4500 ms, which is 4.5 s; an empty or non-numeric value makes that call throw
     * NumberFormatException.
     */
    @SerializedName("length")
    @Expose
    private String length;

    /**
     * Unlike the other four fields, created has no setter, so a hand-built entry leaves it null.
     */
    @SerializedName("created")
    @Expose
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getCreated() {
        return created;
    }
}

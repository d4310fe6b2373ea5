package com.calverel.Retrofit;

/**
 * A voice note recorded on this device, as the local audio table keeps it; never sent as JSON.
 */
public class AudioData {

    private String filename;

    private String filepath;

    private String timemilli;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getTimemilli() {
        return timemilli;
    }

    public void setTimemilli(String timemilli) {
        this.timemilli = timemilli;
    }
}

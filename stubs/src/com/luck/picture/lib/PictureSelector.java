// Stand-in for the PictureSelector library (not served with these members by any registry here): the
// preview of picked pictures (PictureExternalPreviewActivity), a player for a picked audio file, and the
// reading of the gallery's result (see instagram.InsGallery).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    public static final String EXTRA_SELECT_LIST = "selectList";
    static ImageEngine imageEngine;
    private final Activity activity;
    private int themeStyle;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector themeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    // The preview shows one picture and picks nothing, so the mode changes nothing.
    public PictureSelector selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelector setRequestedOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    // The preview has no download button.
    public PictureSelector isNotPreviewDownload(boolean notPreviewDownload) {
        return this;
    }

    public PictureSelector loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> list) {
        activity.startActivity(new Intent(activity, PictureExternalPreviewActivity.class)
                .putParcelableArrayListExtra(EXTRA_SELECT_LIST, new ArrayList<>(list))
                .putExtra("position", position)
                .putExtra("theme", themeStyle)
                .putExtra("orientation", orientation));
    }

    public void externalPictureAudio(String path) {
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(activity, Uri.parse(path));
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (IOException e) {
            player.release();
        }
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : data.<LocalMedia>getParcelableArrayListExtra(EXTRA_SELECT_LIST);
        return list == null ? new ArrayList<>() : list;
    }
}

// Stand-in for the PictureSelector library's preview (not served with these members by any registry
// here): shows the picked picture at the given position, loaded with the app's image engine.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureExternalPreviewActivity extends Activity {
    // Public so that a test can see what is shown.
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0)
            setTheme(theme);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(getIntent());
        LocalMedia media = list.get(getIntent().getIntExtra("position", 0));
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        PictureSelector.imageEngine.loadImage(this, media.isCut() ? media.getCutPath() : media.getPath(), imageView);
    }
}

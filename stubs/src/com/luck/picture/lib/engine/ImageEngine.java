// Stand-in for the PictureSelector library (not served with these members by any registry here): how the
// gallery and the preview load a picture (a file path, a content:// or an http URL) into a view; the app
// hands in its own (GlideEngine).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}

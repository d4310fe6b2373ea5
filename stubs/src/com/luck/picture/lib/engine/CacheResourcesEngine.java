// Stand-in for the PictureSelector library (not served with these members by any registry here): where a
// loaded picture's cached file is (the app hands in GlideCacheEngine).
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {
    String onCachePath(Context context, String url);
}

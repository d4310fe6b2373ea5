// Stand-in for the InsGallery picker (not served by any registry here): openGallery starts
// InsGalleryActivity for PictureConfig.CHOOSE_REQUEST with the pictures already picked; at most
// maxSelectNum pictures may be picked (three: the app uploads three).
package com.luck.picture.lib.instagram;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class InsGallery {
    public static int maxSelectNum = 3;
    static ImageEngine imageEngine;

    // The gallery lists pictures on this device only, so it has no use for the cache engine.
    public static void openGallery(Activity activity, ImageEngine engine, CacheResourcesEngine cacheEngine, List<LocalMedia> selectionMedia) {
        imageEngine = engine;
        activity.startActivityForResult(new Intent(activity, InsGalleryActivity.class)
                .putParcelableArrayListExtra(PictureSelector.EXTRA_SELECT_LIST, new ArrayList<>(selectionMedia)), PictureConfig.CHOOSE_REQUEST);
    }
}

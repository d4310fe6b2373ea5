/*
 * Supplies the picture library with a local file path for an image URL by looking it up in Glide's
 * disk cache through ImageCacheUtils.
 */
package com.calverel;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {
    private final static int GLIDE_VERSION = 4;
    private static GlideCacheEngine instance = null;

    private GlideCacheEngine() {
    }

    /**
     * Lazily creates one shared instance, taking the class lock only while it is still unset.
     */
    public static GlideCacheEngine createCacheEngine() {
        if (null == instance) {
            synchronized (GlideCacheEngine.class) {
                if (null == instance) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public String onCachePath(Context context, String imgUrl) {
        if (GLIDE_VERSION == 4) {
            File cacheFile = ImageCacheUtils.getCacheFileTo4x(context, imgUrl);
            if (cacheFile != null) {
                return cacheFile.getAbsolutePath();
            }
        }
        // Reached when the cache lookup finds no file.
        return "";
    }
}

package com.calverel;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 4 file cache lookups for the picture library's cache engine.
 */
public class ImageCacheUtils {

    /**
     * The file that Glide holds for url, downloaded into its cache first if needed. Blocks, so it
     * must not run on the main thread. Null when the download fails.
     */
    public static File getCacheFileTo4x(Context context, String url) {
        try {
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

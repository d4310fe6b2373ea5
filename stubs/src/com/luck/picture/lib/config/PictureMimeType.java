// Stand-in for the PictureSelector library (not served with these members by any registry here).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video"))
            return PictureConfig.TYPE_VIDEO;
        if (mimeType != null && mimeType.startsWith("audio"))
            return PictureConfig.TYPE_AUDIO;
        return PictureConfig.TYPE_IMAGE;
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }
}

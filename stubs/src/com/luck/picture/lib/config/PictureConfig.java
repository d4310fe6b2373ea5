// Stand-in for the PictureSelector library (not served with these members by any registry here): the
// request code of the gallery, the media types and the selection mode the app names.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int MULTIPLE = 2;
}

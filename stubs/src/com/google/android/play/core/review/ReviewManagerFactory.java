// Stand-in for Play's in-app review (needs the Play Store app, which no machine here has).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}

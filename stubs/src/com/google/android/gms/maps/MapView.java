// Stand-in for Google Maps' map view (needs the Play services app, which no machine here has): an empty
// view with the lifecycle calls the app forwards.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }
}

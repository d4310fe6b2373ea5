// Stand-in for Google Maps' UI settings (needs the Play services app, which no machine here has): the map
// draws no controls, so the flags change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

// Stand-in for Google Maps (needs the Play services app, which no machine here has): called with the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

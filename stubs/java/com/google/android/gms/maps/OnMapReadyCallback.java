// Stand-in for Play services' OnMapReadyCallback: no Play services app exists here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

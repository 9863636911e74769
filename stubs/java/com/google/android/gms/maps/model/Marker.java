// Stand-in for Play services' Marker: no Play services app exists here; lives in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Collection<Marker> map;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        position = options.position;
        icon = options.icon;
        this.map = map;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.remove(this);
    }
}

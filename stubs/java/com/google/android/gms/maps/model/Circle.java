// Stand-in for Play services' Circle: no Play services app exists here; lives in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final Collection<Circle> map;

    public Circle(CircleOptions options, Collection<Circle> map) {
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        this.map = map;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        map.remove(this);
    }
}

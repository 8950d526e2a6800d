// Stand-in for the AMap map SDK (native renderer, not runnable under Robolectric): a circle kept on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

import java.util.Collection;

public final class Circle extends BaseOverlay {
    private LatLng center;
    private double radius;

    public Circle(CircleOptions options, Collection<Object> owner) {
        super(owner);
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean contains(LatLng point) {
        return center != null && point != null && AMapUtils.calculateLineDistance(center, point) <= radius;
    }
}

// Stand-in for the AMap map SDK (native renderer, not runnable under Robolectric): a polyline kept on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline extends BaseOverlay {
    private List<LatLng> points;

    public Polyline(PolylineOptions options, Collection<Object> owner) {
        super(owner);
        points = new ArrayList<>(options.points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }
}

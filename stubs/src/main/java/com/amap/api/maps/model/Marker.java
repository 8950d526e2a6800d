// Stand-in for the AMap map SDK (native renderer, not runnable under Robolectric): a marker kept on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collection;

public final class Marker {
    private final Collection<Object> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible;
    private Object object;
    private Animation animation;

    public Marker(MarkerOptions options, Collection<Object> owner) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn here, so there is nothing to animate. */
    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        owner.remove(this);
    }
}

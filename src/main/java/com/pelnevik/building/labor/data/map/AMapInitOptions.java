/*
 * Collects map setup choices for the AMap SDK: whether the location layer is on, which icon it
 * uses and which MyLocationStyle applies. The fluent methods return this for chaining, and the
 * plain setters change the same fields without returning. getLocationStyle builds a default style
 * from the current icon the first time it is read and keeps it, so an icon set after that read
 * does not reach the cached default.
 */
package com.pelnevik.building.labor.data.map;

import android.graphics.Color;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MyLocationStyle;

public class AMapInitOptions {
    private BitmapDescriptor locationIcon;
    private boolean locationEnabled;
    private MyLocationStyle locationStyle;

    public MyLocationStyle defaultLocationStyle(BitmapDescriptor locationIcon) {
        MyLocationStyle style = new MyLocationStyle();
        // Type 5 and interval 5000 are passed to the SDK as given. Stroke and radius fill are
        // transparent, so only the icon is drawn and no accuracy circle appears.
        style.myLocationType(5);
        style.interval(5000);
        style.strokeColor(Color.TRANSPARENT);
        style.radiusFillColor(Color.TRANSPARENT);
        style.myLocationIcon(locationIcon);
        return style;
    }

    public BitmapDescriptor getLocationIcon() {
        return locationIcon;
    }

    public MyLocationStyle getLocationStyle() {
        // A null style is replaced once and then reused; a later locationStyle(null) call makes
        // the next read rebuild it.
        if (locationStyle == null)
            locationStyle = defaultLocationStyle(getLocationIcon());
        return locationStyle;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public AMapInitOptions locationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
        return this;
    }

    public AMapInitOptions locationIcon(BitmapDescriptor locationIcon) {
        this.locationIcon = locationIcon;
        return this;
    }

    public AMapInitOptions locationStyle(MyLocationStyle locationStyle) {
        this.locationStyle = locationStyle;
        return this;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public void setLocationIcon(BitmapDescriptor locationIcon) {
        this.locationIcon = locationIcon;
    }

    public void setLocationStyle(MyLocationStyle locationStyle) {
        this.locationStyle = locationStyle;
    }
}

/*
 * Ties a region's data to the map objects drawn for it: the LabourRegionBean, its BaseOverlay
 * shape, a Marker and a current LatLng. Every field is mutable and may be null.
 */
package com.pelnevik.building.labor.data.protocol;

import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * 维护数据到图形的映射关系
 */
public class LabourOverlayBean {
    /**
     * Not set by either constructor; it stays null until setCurrent is called.
     */
    private LatLng current;
    private LabourRegionBean region;
    private BaseOverlay overlay;
    private Marker marker;

    public LabourOverlayBean() {
    }

    public LatLng getCurrent() {
        return current;
    }

    public Marker getMarker() {
        return marker;
    }

    public BaseOverlay getOverlay() {
        return overlay;
    }

    public LabourRegionBean getRegion() {
        return region;
    }

    public void setCurrent(LatLng current) {
        this.current = current;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setOverlay(BaseOverlay overlay) {
        this.overlay = overlay;
    }

    public void setRegion(LabourRegionBean region) {
        this.region = region;
    }

    /**
     * Keeps the given references as they are, so changes to the region or overlay objects show
     * through this holder.
     */
    public LabourOverlayBean(LabourRegionBean region, BaseOverlay overlay, Marker marker) {
        this.region = region;
        this.overlay = overlay;
        this.marker = marker;
    }
}

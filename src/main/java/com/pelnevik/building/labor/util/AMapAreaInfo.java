package com.pelnevik.building.labor.util;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 高德地图区域判断数据
 */
public class AMapAreaInfo {
    /**
     * The tested position, kept even when inArea is false.
     */
    public LatLng original;
    /**
     * 包含
     */
    public boolean inArea;
    /**
     * 区域点
     */
    public List<LatLng> points;

    /**
     * constructor
     *
     * @param inArea   是否在区域内部
     * @param original 当前位置
     * @param points   区域点，多边形或者圆心点
     */
    public AMapAreaInfo(boolean inArea, LatLng original, List<LatLng> points) {
        this.inArea = inArea;
        this.original = original;
        // checkAreaInfo passes null points when outside, and a single center point for a circle.
        this.points = points;
    }
}

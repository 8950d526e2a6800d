/*
 * Plain data holder for one area: an id, a name, a shape code from AreaShape, a radius in metres
 * for circles and a LatLng list for custom shapes. The three-argument constructor leaves id and
 * name null.
 */
package com.pelnevik.building.labor.data.protocol;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class LabourAreaItemBean {
    public String id; // uuid
    public String name;
    public int type; // 类型（AreaShape.CIRCLE 或 AreaShape.CUSTOMIZE）
    public int radius; // 圆类型时的半径，单位为米
    public List<LatLng> points; // type 为 AreaShape.CUSTOMIZE 时的坐标集合，单位为经纬度

    public LabourAreaItemBean() {
    }

    public LabourAreaItemBean(int type, int radius, List<LatLng> points) {
        this.type = type;
        this.radius = radius;
        this.points = points;
    }
}

/*
 * Static helpers around an AMap map that draw circles, polygons, polylines and markers with shared
 * orange styling, remove such overlays, and answer geometric questions about them. Point-in-area
 * lookups walk an overlay list in order and return the first Polygon or Circle whose contains()
 * accepts the point. Nearest-overlay lookups compare the straight-line distance from a point to
 * each overlay's center. A polygon's center is the plain mean of its vertices from
 * getCenterPoint400, and a circle's center is its own.
 */
package com.pelnevik.building.labor.util;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.pelnevik.building.common.utils.ArraysUtil;
import com.pelnevik.building.common.utils.DisplayUtil;
import com.pelnevik.building.common.utils.ResourceUtil;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.data.map.AMapInitOptions;
import com.pelnevik.building.labor.data.protocol.LabourOverlayBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * 高德地图工具类
 */
public class AMapUtil {
    /**
     * Opaque orange outline shared by the default circle, polygon and polyline drawers.
     */
    public final static int STROKE_COLOR = Color.argb(255, 255, 154, 60);
    /**
     * Same orange as STROKE_COLOR with alpha 51 of 255, about 20% opacity, so the map stays
     * visible under filled areas.
     */
    public final static int FILL_COLOR = Color.argb(51, 255, 154, 60);
    public final static int STROKE_WIDTH = 2 * 2;
    /**
     * Polygons are centered on the arithmetic mean of their vertices and circles on their own
     * center; any other overlay type, or null, gives null so callers skip it.
     */
    private static LatLng getOverlayCenter(BaseOverlay mapOverlay) {
        LatLng mapCenter = null;
        if (mapOverlay instanceof Polygon) {
            mapCenter = getCenterPoint400((List<LatLng>) ((Polygon) mapOverlay).getPoints());
        } else if (mapOverlay instanceof Circle) {
            mapCenter = ((Circle) mapOverlay).getCenter();
        }
        return mapCenter;
    }

    /**
     * Returns the outline for an overlay: a polygon's vertex list, or a one-element list holding a
     * circle's center; null for other types.
     */
    private static List getOverlayPoints(BaseOverlay mapOverlay) {
        if (mapOverlay instanceof Polygon) {
            return (List<LatLng>) ((Polygon) mapOverlay).getPoints();
        } else if (mapOverlay instanceof Circle) {
            return Collections.singletonList(((Circle) mapOverlay).getCenter());
        }
        return null;
    }

    /**
     * @param mapOverlays overlay信息
     * @return LatLng;
     */
    public static LatLng calculateSmallDistance(LatLng center, List<BaseOverlay> mapOverlays) {
        // Returns the center of the overlay closest to center, or center itself when the list is
        // null, empty or holds no Polygon or Circle; strict < keeps the earlier overlay on ties.
        // Example: centers 120 m and 80 m away return the 80 m one.
        if (mapOverlays == null || mapOverlays.size() == 0) return center;
        float distance = -1f;
        LatLng mapCenter = center;
        for (BaseOverlay mapOverlay : mapOverlays) {
            LatLng lg = null;
            if (mapOverlay instanceof Polygon) {
                lg = getCenterPoint400(((Polygon) mapOverlay).getPoints());
            } else if (mapOverlay instanceof Circle) {
                lg = ((Circle) mapOverlay).getCenter();
            }
            if (lg != null) {
                float calculateLineDistance = AMapUtils.calculateLineDistance(center, lg);
                // A negative value serves as the "no candidate yet" marker, so the first overlay with a center is
                // always taken.
                if (distance < 0 || calculateLineDistance < distance) {
                    distance = calculateLineDistance;
                    mapCenter = lg;
                }
            }
        }
        return mapCenter;
    }

    /**
     * @param mapOverlays overlay信息
     * @return LatLng;
     */
    public static List<LatLng> calculateSmallDistanceBounds(LatLng center, List<BaseOverlay> mapOverlays) {
        // Starts as a one-element list of center, returned unchanged when no overlay yields a
        // center.
        List<LatLng> bounds = Collections.singletonList(center);
        if (mapOverlays == null || mapOverlays.size() == 0) return bounds;
        float distance = -1f;
        for (BaseOverlay mapOverlay : mapOverlays) {
            // Same nearest-center rule as calculateSmallDistance, but the winner's outline points
            // from getOverlayPoints are returned instead of its center.
            LatLng lg = getOverlayCenter(mapOverlay);
            if (lg != null) {
                float calculateLineDistance = AMapUtils.calculateLineDistance(center, lg);
                if (distance < 0 || calculateLineDistance < distance) {
                    distance = calculateLineDistance;
                    bounds = getOverlayPoints(mapOverlay);
                }
            }
        }
        return bounds;
    }

    /**
     * Returns the first Polygon or Circle in list order that contains lg, with the polygon's
     * vertices or the circle's center as points, so overlapping areas resolve to the earliest;
     * null entries are skipped, and no match or a null or empty list gives inArea false with null
     * points.
     */
    public static AMapAreaInfo checkAreaInfo(LatLng lg, List<BaseOverlay> mapOverlays) {
        if (mapOverlays == null || mapOverlays.size() == 0)
            return new AMapAreaInfo(false, lg, null);
        for (BaseOverlay mapOverlay : mapOverlays) {
            if (mapOverlay == null) continue;
            if (mapOverlay instanceof Polygon) {
                Polygon polygon = ((Polygon) mapOverlay);
                if (polygon.contains(lg)) {
                    List<LatLng> lims = polygon.getPoints();
                    return new AMapAreaInfo(true, lg, lims);
                }
            }
            if (mapOverlay instanceof Circle) {
                Circle circle = ((Circle) mapOverlay);
                if (circle.contains(lg)) {
                    LatLng lims = circle.getCenter();
                    return new AMapAreaInfo(true, lg, Collections.singletonList(lims));
                }
            }
        }
        return new AMapAreaInfo(false, lg, null);
    }

    /**
     * Same first-match scan as checkAreaInfo over the beans' overlays, but the matching bean
     * itself is returned after setCurrent records lg on it, so the bean in the caller's list is
     * changed; a null lg, a null list or no match gives null.
     */
    public static LabourOverlayBean checkOverlayInfo(LatLng lg, List<LabourOverlayBean> mapOverlays) {
        if (lg != null && mapOverlays != null && mapOverlays.size() != 0) {
            for (LabourOverlayBean labourOverlay : mapOverlays) {
                if (labourOverlay == null || labourOverlay.getOverlay() == null) continue;
                BaseOverlay mapOverlay = labourOverlay.getOverlay();
                if (mapOverlay instanceof Polygon) {
                    Polygon polygon = ((Polygon) mapOverlay);
                    if (polygon.contains(lg)) {
                        labourOverlay.setCurrent(lg);
                        return labourOverlay;
                    }
                }
                if (mapOverlay instanceof Circle) {
                    Circle circle = ((Circle) mapOverlay);
                    if (circle.contains(lg)) {
                        labourOverlay.setCurrent(lg);
                        return labourOverlay;
                    }
                }
            }
        }
        return null;
    }

    public static Marker createAreaCenterMarker(Context context, AMap aMap, LatLng position, String title) {
        TextView text = createAreaCenterText(context, title);
        // BitmapDescriptorFactory.fromView turns the styled TextView into the marker's icon image.
        final BitmapDescriptor des = BitmapDescriptorFactory.fromView(text);
        return createAreaCenterMarker(aMap, position, des);
    }

    public static Marker createAreaCenterMarker(AMap aMap, LatLng position, BitmapDescriptor icon) {
        // Anchor 0.5, 0.5 puts the icon's middle on position.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(position)
                .anchor(0.5f, 0.5f)
                .icon(icon));
        // The position is stored as the marker's object so click or drag handlers can read the
        // point back from the marker.
        marker.setObject(position);
        return marker;
    }

    /**
     * Builds the label for an area marker: dark 14sp text, at most two lines ellipsized at the
     * end, at most 100dp wide, with the area marker drawable to its left.
     */
    public static TextView createAreaCenterText(Context context, String title) {
        TextView txt = new TextView(context);
        txt.setTextColor(Color.rgb(34, 34, 34));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 2));
        txt.setText(title);
        txt.setMaxLines(2);
        txt.setEllipsize(TextUtils.TruncateAt.END);
        txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        txt.setMaxWidth(DisplayUtil.dip2px(context, 100));
        txt.setCompoundDrawables(ResourceUtil.getDrawableFromRes(context, R.drawable.labor_ic_attendance_area_marker), null, null, null);
        return txt;
    }

    /**
     * Draggable location pin; anchor 0.4, 0.9 puts a spot near the icon's bottom, slightly left of
     * center, on position, and position is kept as the marker's object.
     */
    public static Marker createMarker(AMap aMap, LatLng position) {
        final Marker mMapMarker = aMap.addMarker(new MarkerOptions()
                .position(position)
                .draggable(true)
                .visible(true)
                .anchor(0.4f, 0.9f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.labor_ic_attendance_lbs_marker)));
        mMapMarker.setObject(position);
        return mMapMarker;
    }

    /**
     * @param radius in meters
     */
    public static Circle drawCircle(AMap aMap, LatLng center, int radius) {
        return drawCircle(aMap, center, radius, STROKE_COLOR, FILL_COLOR, STROKE_WIDTH);
    }

    /**
     * @param strokeWidth in pixel
     */
    public static Circle drawCircle(AMap aMap, LatLng center, int radius, int strokeColor, int fillColor, int strokeWidth) {
        // The radius arrives in meters as an int, so fractional radii cannot be passed through
        // these helpers.
        return aMap.addCircle(new CircleOptions()
                .center(center)
                .radius(radius)
                .strokeColor(strokeColor)
                .fillColor(fillColor)
                .strokeWidth(strokeWidth));
    }

    public static Polygon drawPolygon(AMap aMap, LatLng... points) {
        return drawPolygon(aMap, Arrays.asList(points));
    }

    public static Polygon drawPolygon(AMap aMap, List<LatLng> points) {
        return drawPolygon(aMap, points, STROKE_COLOR, FILL_COLOR, STROKE_WIDTH);
    }

    /**
     * @param strokeWidth in pixel
     */
    public static Polygon drawPolygon(AMap aMap, List<LatLng> points, int strokeColor, int fillColor, int strokeWidth) {
        return aMap.addPolygon(new PolygonOptions()
                .addAll(points)
                .strokeColor(strokeColor)
                .fillColor(fillColor)
                .strokeWidth(strokeWidth));
    }

    public static Polyline drawPolyline(AMap aMap, List<LatLng> points) {
        return aMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .color(STROKE_COLOR)
                .width(STROKE_WIDTH));
    }

    /**
     * Width is dp * 2 pixels, for example dp 3 gives a 6-pixel line; the value is not scaled by
     * screen density.
     */
    public static Polyline drawPolyline(AMap aMap, List<LatLng> list, int color, int dp) {
        return aMap.addPolyline(new PolylineOptions()
                .addAll(list)
                .color(color)
                .width(dp * 2));
    }

    /**
     * 格式化返回距离单位
     */
    public static String formatDistance(int input) {
        // Below 1000 the raw meter count is returned, e.g. 999 gives "999m"; negative inputs also
        // take this branch.
        if (input < 1000) {
            return input + "m";
        }
        BigDecimal a = new BigDecimal(String.valueOf(input));
        BigDecimal b = new BigDecimal(String.valueOf(1000));
        // Divides by 1000 to two decimal places with rounding mode 4, ROUND_HALF_UP: 1234 gives
        // 1.23 and 1235 gives 1.24.
        a = a.divide(b, 2, 4);
        // The # pattern drops trailing zeros, so 1500 prints as "1.5km" and 2000 as "2km".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(a) + "km";
    }

    /**
     * Geographic midpoint: each point becomes a unit vector, the vectors are averaged and the mean
     * is turned back into latitude and longitude. Example: (0, 0) and (0, 90) give (1,0,0) and
     * (0,1,0), mean (0.5,0.5,0), so longitude atan2(0.5, 0.5) is 45 and latitude 0. An empty list
     * makes total zero and the divisions give NaN.
     */
    public static LatLng getCenterPoint(List<LatLng> list) {
        int total = list.size();
        double X = 0, Y = 0, Z = 0;
        for (LatLng g : list) {
            double lat, lon, x, y, z;
            lat = g.latitude * Math.PI / 180;
            lon = g.longitude * Math.PI / 180;
            x = cos(lat) * cos(lon);
            y = cos(lat) * sin(lon);
            z = sin(lat);
            X += x;
            Y += y;
            Z += z;
        }
        X = X / total;
        Y = Y / total;
        Z = Z / total;
        double Lon, Hyp, La;
        Lon = atan2(Y, X);
        Hyp = sqrt(X * X + Y * Y);
        La = atan2(Z, Hyp);
        return (new LatLng(La * 180 / PI, Lon * 180 / PI));
    }

    /**
     * 所有的 lat 和 long 的平均值
     * @param list
     * @return
     */
    public static LatLng getCenterPoint400(List<LatLng> list) {
        // Converting to radians and back cancels out, so the result is the plain mean of the
        // degrees: (10, 20) and (30, 40) give (20, 30); an empty list gives NaN.
        int total = list.size();
        double X = 0, Y = 0;
        for (LatLng g : list) {
            double latitude, longitude;
            latitude = g.latitude * Math.PI / 180;
            longitude = g.longitude * Math.PI / 180;
            X += latitude;
            Y += longitude;
        }
        X = X / total;
        Y = Y / total;
        return (new LatLng(X * 180 / PI, Y * 180 / PI));
    }

    /**
     * 获取最近的点，焦点在之内
     *
     * @param location  原始点
     * @param points    集合
     * @param CurZoom   注意是当前的zoom级别
     * @return
     */
    public static int getNearestLatLng(LatLng location, List<LatLng> points, float CurZoom) {
        int index = -1;
        if (ArraysUtil.isEmpty(points)) return index;

        // A linear scan keeps the index of the smallest distance; ties keep the earlier index.
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            float distanceTemp = AMapUtils.calculateLineDistance(location, points.get(i));
            if (distanceTemp < distance) {
                distance = distanceTemp;
                index = i;
            }
        }
        // The nearest point is accepted only within 10 + (20 - CurZoom) * 10 meters, so the radius
        // grows as the map zooms out: zoom 18 allows 30 m and zoom 15 allows 60 m; otherwise -1,
        // as for an empty list.
        if (distance < 10 + (20 - CurZoom) * 10) {
            return index;
        }
        return -1;
    }

    public static AMap init(MapView mapView, AMapInitOptions options) {
        final AMap aMap = mapView.getMap();
        // A null options argument falls back to a new AMapInitOptions, whose location style and
        // enabled flag are then applied.
        if (options == null) options = new AMapInitOptions();
        aMap.setMyLocationStyle(options.getLocationStyle());
        aMap.setMyLocationEnabled(options.isLocationEnabled());
        return aMap;
    }

    /**
     * remove the overlays held by the given beans
     *
     * @param labourOverlays
     */
    public static void removeLabourOverlays(List<LabourOverlayBean> labourOverlays) {
        // Beans that are null or hold no overlay are skipped; each remaining overlay goes through
        // removeOverlay.
        if (ArraysUtil.isEmpty(labourOverlays)) return;
        for (LabourOverlayBean item : labourOverlays) {
            if (item == null || item.getOverlay() == null) continue;
            removeOverlay(item.getOverlay());
        }
    }

    /**
     * Only Polygon, Circle and Polyline are removed; other overlay types, and null, are left in
     * place.
     */
    public static void removeOverlay(BaseOverlay labrourOverlay) {
        if (labrourOverlay == null) return;
        if (labrourOverlay instanceof Polygon) ((Polygon) labrourOverlay).remove();
        if (labrourOverlay instanceof Circle) ((Circle) labrourOverlay).remove();
        if (labrourOverlay instanceof Polyline) ((Polyline) labrourOverlay).remove();
    }

    public static void removeOverlays(List<BaseOverlay> overlays) {
        if (ArraysUtil.isEmpty(overlays)) return;
        for (BaseOverlay item : overlays) {
            AMapUtil.removeOverlay(item);
        }
    }

    /**
     * Null settings are ignored; otherwise the zoom buttons and scale bar are hidden, tilt and
     * rotate gestures are turned off and the logo's bottom margin is set to -200.
     */
    public static void setUiSettings(UiSettings mUiSettings) {
        if (mUiSettings == null) return;
        mUiSettings.setLogoBottomMargin(-200);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
    }
}

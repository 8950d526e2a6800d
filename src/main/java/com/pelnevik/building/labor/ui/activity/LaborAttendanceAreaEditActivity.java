/*
 * Hosts a map editor for one attendance area, either a circle (type 1) with a radius in 50 m steps
 * between 50 and 1000, or a closed polygon (type 2) of tapped points. The incoming region is
 * turned into an area bean whose points list is the single state shared by drawing, dragging and
 * saving; the markers list, the overlay and the outline polyline mirror it on the map. Map taps
 * feed setCenterPoint and addPoint, closing goes through closePolygon and refreshArea, and
 * saveArea strips the polygon's closing point before handing the data to the presenter. The
 * presenter then calls setData on success or showError on failure.
 */
package com.pelnevik.building.labor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.PoiItem;
import com.pelnevik.building.common.event.BaseEvent;
import com.pelnevik.building.common.utils.ArraysUtil;
import com.pelnevik.building.common.utils.DisplayUtil;
import com.pelnevik.building.common.utils.LogUtil;
import com.pelnevik.building.labor.R;
import com.pelnevik.building.labor.contract.LaborAttendanceAreaEditContract;
import com.pelnevik.building.labor.data.map.AMapInitOptions;
import com.pelnevik.building.labor.data.protocol.LabourAreaItemBean;
import com.pelnevik.building.labor.data.protocol.LabourRegionBean;
import com.pelnevik.building.labor.presenter.LaborAttendanceAreaEditPresenter;
import com.pelnevik.building.labor.util.AMapAreaInfo;
import com.pelnevik.building.labor.util.AMapUtil;
import com.pelnevik.building.labor.util.DataUtil;
import com.pelnevik.building.labor.util.MapScareUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.dortanor.base.core.rx.RxBus;
import com.dortanor.base.core.utils.SpUtil;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@AndroidEntryPoint
public class LaborAttendanceAreaEditActivity extends Hilt_LaborAttendanceAreaEditActivity<LaborAttendanceAreaEditPresenter> implements LaborAttendanceAreaEditContract.View {

    /**
     * Map markers for the drawn vertices, created in the same order as their points are appended,
     * so an index here is also an index into area.points; a closed polygon has no marker for its
     * repeated closing point.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * isFirstLocate limits camera positioning to the first location fix; isClosed is set once the
     * polygon's first point has been appended again at the end, after which map taps no longer add
     * points.
     */
    private boolean isFirstLocate = true, isClosed = false;
    private LatLng currentLocation;
    private MapView mapView;
    private AMap aMap;
    private TextView tipText, resetText, drawText, searchBarText, areaNameText,
            cancelText, ensureText, circleRadiusText;
    private ImageView locationView, radiusReduceView, radiusIncreaseView;
    private ConstraintLayout circleRadiusLayout;
    private RadioGroup shapeGroup;
    private RadioButton circleRadio, customizeRadio;
    private Polyline polyline;
    /**
     * The circle or polygon currently drawn, or null when nothing is drawn; callers check its
     * runtime type before casting.
     */
    private BaseOverlay overlay;
    private boolean isCircleMode = false;
    private Marker centerMarker = null;
    /**
     * Working copy of the area being edited; all drawing, dragging and saving read and change its
     * points, type, radius and name.
     */
    private LabourAreaItemBean area;
    private LabourRegionBean region;

    /**
     * The region is optional: without it no DATA extra is set, and the area is then built from a
     * null region in loadArea.
     */
    public static void start(Context context, LabourRegionBean region) {
        Intent intent = new Intent(context, LaborAttendanceAreaEditActivity.class);
        if (region != null) {
            intent.putExtra("DATA", region);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.labor_activity_attendance_area_edit;
    }

    @Override
    protected void initEventAndData() {
        // Reads the extra written by start; it is null when start got no region.
        this.region =
                (LabourRegionBean)getIntent().getParcelableExtra("DATA");
        findViews();
        // Uses mapView, which initToolbar assigns and hands savedInstanceState to, so that method
        // must have run before this one.
        initMap();
        initData();
    }

    @Override
    protected void initListeners() {
        bindTopControls();
        bindButtons();
        bindMapListeners();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mapView = this.findViewById(R.id.mapView);
        // The map view needs the saved state here and every lifecycle callback below so its map
        // can create, pause, resume, save and free its resources.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Result with a PoiItem under DATA: the camera and the circle centre or next point
                // move to it.
                case 1005:
                    PoiItem poiItem = data.getParcelableExtra("DATA");
                    if (poiItem != null) {
                        LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        setCenterPoint(latLng);
                        // The POI title becomes the area name only when the name is empty or still
                        // equals the literal compared here, so a name the user already typed is
                        // kept.
                        if (TextUtils.isEmpty(area.name) || "未命名".equals(area.name)) {
                            area.name = poiItem.getTitle();
                            areaNameText.setText(poiItem.getTitle());
                        }
                    }
                    break;
                // Result with a new name string under DATA; the centre label, when one exists, is
                // redrawn as a view bitmap so the map shows the new name.
                case 1006:
                    area.name = data.getStringExtra("DATA");
                    areaNameText.setText(area.name);
                    if (centerMarker != null) {
                        TextView areaView = AMapUtil.createAreaCenterText(mContext, area.name);
                        centerMarker.setIcon(BitmapDescriptorFactory.fromView(areaView));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void showTipIfNeeded() {
        // The preference defaults to true, so the tip shows until dismissTip stores false.
        if (SpUtil.getInstance().getBoolean("sp_labor_area_tip", true)) {
            tipText.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        showTipIfNeeded();
        loadArea();
        // The mode must be set before refreshArea, because refreshArea draws through addPoint,
        // which checks isCircleMode to pick circle or polygon.
        isCircleMode = area.type == 1;
        showMode(isCircleMode);
        refreshArea(area);
    }

    private void loadArea() {
        // Converts the possibly null region into the editable area bean; the log line only prints
        // the zoom level derived from the radius.
        area = DataUtil.transferRegionToArea(region);
        LogUtil.d("radius=" + MapScareUtil.zoomLevel(area.radius));
    }

    private void initMap() {
        AMapInitOptions initOptions = new AMapInitOptions();
        initOptions.locationEnabled(true);
        initOptions.setLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.labor_ic_attendance_gps_point));
        aMap = AMapUtil.init(mapView, initOptions);
        UiSettings uiSettings = aMap.getUiSettings();
        AMapUtil.setUiSettings(uiSettings);
    }

    private void bindTopControls() {
        // Each click stream drops further taps for 400 ms after one is handled, so a double tap
        // runs its action once.
        addSubscribe(RxView.clicks(tipText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> dismissTip(o)));
        addSubscribe(RxView.clicks(resetText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> resetArea(o)));
        addSubscribe(RxView.clicks(drawText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> closeIfReady(o)));
        addSubscribe(RxView.clicks(locationView)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> moveToLocation(o)));
    }

    private void bindButtons() {
        shapeGroup.setOnCheckedChangeListener((group, checkedId) -> onShapeChanged(group, checkedId));
        addSubscribe(RxView.clicks(searchBarText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> openSearch(o)));
        addSubscribe(RxView.clicks(areaNameText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> openNameEdit(o)));
        // The radius buttons use a 50 ms window so quick repeated taps still step the radius.
        addSubscribe(RxView.clicks(radiusReduceView)
                .throttleFirst(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> reduceRadius(o)));
        addSubscribe(RxView.clicks(radiusIncreaseView)
                .throttleFirst(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> increaseRadius(o)));
        addSubscribe(RxView.clicks(cancelText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> exitPage(o)));
        addSubscribe(RxView.clicks(ensureText)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onConfirmClick(o)));
    }

    private void exitPage(Object ignored) {
        finish();
    }

    private void dismissTip(Object ignored) {
        // Storing false means showTipIfNeeded keeps the tip hidden on later visits.
        SpUtil.getInstance().putBoolean("sp_labor_area_tip", false);
        tipText.setVisibility(View.GONE);
    }

    private void resetArea(Object ignored) {
        resetDrawing();
    }

    private void closeIfReady(Object ignored) {
        // Closing needs an open outline of at least three points; markers.get(0) is the first
        // vertex whose position is appended to finish the ring.
        if (!isClosed && area != null && area.points != null && area.points.size() >= 3) {
            closePolygon(markers.get(0));
        }
    }

    private void moveToLocation(Object ignored) {
        if (currentLocation != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
        }
    }

    private void openSearch(Object ignored) {
        if (currentLocation != null) {
            LaborAttendanceAreaSearchActivity.start(mContext, currentLocation);
        }
    }

    private void openNameEdit(Object ignored) {
        LaborAttendanceAreaNameActivity.start(mContext, area.name);
    }

    private void reduceRadius(Object ignored) {
        changeRadius(1);
    }

    private void increaseRadius(Object ignored) {
        changeRadius(2);
    }

    /**
     * Mode 1 shrinks and mode 2 grows the radius by 50 m. With no point placed yet a toast asks
     * for one first and nothing changes.
     */
    private void changeRadius(int mode) {
        if (area.points == null || area.points.size() == 0) {
            Toast.makeText(mContext, "请先设置考勤区", Toast.LENGTH_SHORT).show();
            return;
        }
        // isRadiusValid stops the step at the bounds: at radius 50 a shrink is refused, at 1000 a
        // grow is refused, so the value stays a multiple of 50 in range.
        if (isRadiusValid(mode)) {
            if (mode == 1) {
                area.radius -= 50;
            } else {
                area.radius += 50;
            }
            circleRadiusText.setText(String.format(Locale.getDefault(), "%d米", area.radius));
            // Re-applying the current centre redraws the circle with the new radius through
            // setCenterPoint.
            setCenterPoint(area.points.get(0));
        }
    }

    private void onConfirmClick(Object ignored) {
        saveArea();
    }

    private void bindMapListeners() {
        bindLocationListener();
        bindMarkerDrag();
        bindMarkerClick();
        bindMapClicks();
    }

    private void bindLocationListener() {
        aMap.setOnMyLocationChangeListener(location -> onLocationChanged(location));
    }

    private void bindMarkerDrag() {
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                // Map panning is switched off while a marker is dragged so the drag gesture does
                // not also scroll the map; onMarkerDragEnd turns it back on.
                aMap.getUiSettings().setScrollGesturesEnabled(false);
                if (centerMarker != null) {
                    centerMarker.setVisible(false);
                }
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                // In circle mode the only marker is the centre, and the circle follows it live
                // while the points list is updated only when the drag ends.
                if (isCircleMode) {
                    ((Circle) overlay).setCenter(marker.getPosition());
                } else {
                    // The marker's index selects which point to replace; the bounds check guards
                    // against a marker that has no matching point.
                    int markerIndex = findMarkerIndex(marker);
                    if (polyline != null && markerIndex > -1 && area != null && area.points != null && area.points.size() > markerIndex) {
                        area.points.set(markerIndex, marker.getPosition());
                        // For a closed polygon the first point is also stored as the last one, so
                        // both copies move together and the ring stays closed.
                        if (isClosed && markerIndex == 0) {
                            area.points.set(area.points.size() - 1, marker.getPosition());
                        }
                        polyline.setPoints(area.points);
                        // Only a closed polygon has a filled shape; refreshArea passes the changed
                        // points to it.
                        if (isClosed) {
                            refreshArea(area);
                        }
                    }
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                aMap.getUiSettings().setScrollGesturesEnabled(true);
                if (isCircleMode) {
                    // The circle's points list always holds just the centre, replaced here with
                    // the dropped position.
                    area.points.clear();
                    area.points.add(marker.getPosition());
                }
                if (centerMarker != null) {
                    if (isCircleMode) {
                        centerMarker.setPosition(marker.getPosition());
                    } else {
                        // For a closed ring the points hold one more entry than the markers, the
                        // repeated start, which is dropped so it does not pull the centre toward
                        // vertex 0. Example: 4 markers and points A,B,C,D,A leave A,B,C,D.
                        List<LatLng> offsetPoints = new ArrayList<>(area.points);
                        if (offsetPoints.size() > markers.size()) {
                            offsetPoints.remove(offsetPoints.size() - 1);
                        }
                        LatLng center = AMapUtil.getCenterPoint400(offsetPoints);
                        centerMarker.setPosition(center);
                    }
                    centerMarker.setVisible(true);
                }
            }
        });
    }

    private void bindMarkerClick() {
        aMap.setOnMarkerClickListener(marker -> onMarkerClick(marker));
    }

    private void bindMapClicks() {
        aMap.setOnMapClickListener(latLng -> onMapClick(latLng));
        aMap.setOnPOIClickListener(poi -> onPoiClick(poi));
    }

    /**
     * Every fix updates currentLocation, which the locate and search buttons need; the camera is
     * placed on the first fix only.
     */
    private void onLocationChanged(Location location) {
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstLocate) {
            // Checks the user's position against the drawn overlay; when inside, the camera
            // centres on the returned point at a zoom derived from the area radius.
            AMapAreaInfo areaInfo = AMapUtil.checkAreaInfo(new LatLng(location.getLatitude(), location.getLongitude()), Collections.singletonList(overlay));
            if (areaInfo.inArea) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(areaInfo.original, MapScareUtil.zoomLevel(area.radius)));
            } else {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                List<LatLng> latLngList = AMapUtil.calculateSmallDistanceBounds(areaInfo.original, Collections.singletonList(overlay));
                if (!ArraysUtil.isEmpty(latLngList)) {
                    if (latLngList.size() == 1) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngList.get(0), MapScareUtil.zoomLevel(area.radius)));
                    } else {
                        for (LatLng latLng : latLngList) {
                            boundsBuilder.include(latLng);
                        }
                        // Several points are fitted into view with padding of one eighth of the
                        // screen width, for example 135 px on a 1080 px wide display.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), DisplayUtil.getDisplayWidthPixels(mContext) / 8));
                    }
                }
            }
            // Cleared after the first fix, even when no camera move was possible, so later fixes
            // never move the camera.
            isFirstLocate = false;
        }
    }

    private void onMapClick(LatLng latLng) {
        // Taps move the circle centre or add a polygon vertex; once the polygon is closed they
        // only show a toast asking for a reset.
        if (!isClosed || isCircleMode) {
            setCenterPoint(latLng);
        } else {
            Toast.makeText(this, R.string.labor_attendance_area_reset, Toast.LENGTH_SHORT).show();
        }
    }

    private void onPoiClick(Poi poi) {
        if (!isClosed || isCircleMode) {
            setCenterPoint(poi.getCoordinate());
        } else {
            Toast.makeText(this, R.string.labor_attendance_area_reset, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returning true consumes the tap so the map's default marker handling does not run. In circle
     * mode every marker tap is consumed; in polygon mode only a tap on the first marker with three
     * or more open points, which closes the ring.
     */
    private boolean onMarkerClick(Marker marker) {
        if (isCircleMode) {
            return true;
        }
        if (!isClosed && area.points.size() >= 3 && markers.get(0).equals(marker)) {
            closePolygon(marker);
            return true;
        }
        return false;
    }

    private void onShapeChanged(RadioGroup group, int checkedId) {
        updateShapeTypeface();
        // The checked button decides the mode and the stored type, 1 for circle and 2 for polygon.
        isCircleMode = checkedId == R.id.rb_circle;
        area.type = isCircleMode ? 1 : 2;
        circleRadiusLayout.setVisibility(isCircleMode ? View.VISIBLE : View.GONE);
        resetText.setVisibility(isCircleMode ? View.GONE : View.VISIBLE);
        drawText.setVisibility(isCircleMode ? View.GONE : View.VISIBLE);
        // Switching shape throws away all drawn points, markers and overlays, so no shape ever
        // mixes circle and polygon data.
        resetDrawing();
    }

    private void updateShapeTypeface() {
        Typeface bold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Typeface normal = Typeface.defaultFromStyle(Typeface.NORMAL);
        circleRadio.setTypeface(circleRadio.isChecked() ? bold : normal);
        customizeRadio.setTypeface(customizeRadio.isChecked() ? bold : normal);
    }

    private void showMode(boolean circleMode) {
        shapeGroup.check(circleMode ? R.id.rb_circle : R.id.rb_customize);
        circleRadiusLayout.setVisibility(circleMode ? View.VISIBLE : View.GONE);
        // Always shows 500 m here; refreshArea later writes the area's own rounded radius when a
        // circle centre is present.
        circleRadiusText.setText(String.format(Locale.getDefault(), "%d米", 500));
        resetText.setVisibility(circleMode ? View.GONE : View.VISIBLE);
        drawText.setVisibility(circleMode ? View.GONE : View.VISIBLE);
        updateShapeTypeface();
    }

    private void findViews() {
        tipText = this.findViewById(R.id.tv_tip);
        resetText = this.findViewById(R.id.tv_reset);
        drawText = this.findViewById(R.id.tv_draw);
        locationView = this.findViewById(R.id.iv_location);
        searchBarText = this.findViewById(R.id.tv_search_bar);
        areaNameText = this.findViewById(R.id.tv_area_name);
        shapeGroup = this.findViewById(R.id.rg_shape);
        circleRadio = this.findViewById(R.id.rb_circle);
        customizeRadio = this.findViewById(R.id.rb_customize);
        circleRadiusLayout = this.findViewById(R.id.cl_circle_radius);
        radiusReduceView = this.findViewById(R.id.iv_radius_reduce);
        radiusIncreaseView = this.findViewById(R.id.iv_radius_increase);
        circleRadiusText = this.findViewById(R.id.tv_circle_radius);
        cancelText = this.findViewById(R.id.tv_cancel);
        ensureText = this.findViewById(R.id.tv_ensure);
    }

    /**
     * Linear search by equals; returns -1 when the marker is not in the list, for example the
     * centre label.
     */
    private int findMarkerIndex(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            Marker mk = markers.get(i);
            if (marker.equals(mk)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rounds down to a multiple of 50 and clamps to 50..1000. Examples: 523 gives 500, 30 gives 0
     * and then 50, 1234 gives 1200 and then 1000.
     */
    private int roundRadius(int value) {
        int base = (value / 50) * 50;
        if (base < 50) {
            base = 50;
        }
        if (base > 1000) {
            base = 1000;
        }
        return base;
    }

    /**
     * Returns false without an area, or when a shrink would go below 50 or a grow above 1000,
     * showing the limit in a toast for the last two.
     */
    private boolean isRadiusValid(int mode) {
        if (area == null) {
            return false;
        }
        if (mode == 1 && area.radius <= 50) {
            Toast.makeText(this, getString(R.string.labor_attendance_area_radius_min, 50), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mode == 2 && area.radius >= 1000) {
            Toast.makeText(this, getString(R.string.labor_attendance_area_radius_max, 1000), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Stores the new circle as the overlay and drops the centre label reference.
     */
    private void drawCircle(LatLng center, int radiusMeters) {
        BaseOverlay circle = AMapUtil.drawCircle(aMap, center, radiusMeters);
        overlay = circle;
        centerMarker = null;
    }

    private void drawPolygon(List<LatLng> points) {
        BaseOverlay polygon = (BaseOverlay) AMapUtil.drawPolygon(aMap, points, 0, AMapUtil.FILL_COLOR, 4);
        overlay = polygon;
        centerMarker = null;
    }

    private void drawOutline(LabourAreaItemBean area) {
        if (area == null || area.points == null || area.points.size() < 2) {
            return;
        }
        if (polyline == null) {
            polyline = AMapUtil.drawPolyline(aMap, area.points, AMapUtil.STROKE_COLOR, 4);
        } else {
            polyline.setPoints(area.points);
        }
    }

    /**
     * isClosed is set first so map taps stop adding points; the start position is appended without
     * a new marker, and refreshArea then draws the filled polygon.
     */
    private void closePolygon(Marker startMarker) {
        isClosed = true;
        addPoint(startMarker.getPosition(), true);
        refreshArea(area);
    }

    /**
     * Brings the map in line with the area. A circle gets its radius rounded and is drawn or
     * moved; a polygon with more than two points is marked closed and is drawn with its outline
     * and markers, or has its shape updated when already drawn.
     */
    private void refreshArea(LabourAreaItemBean area) {
        if (area == null || area.points == null) {
            return;
        }
        if (!getString(R.string.labor_attendance_area_name_default).equals(area.name)) {
            areaNameText.setText(area.name);
        }
        // A circle needs just one point, its centre; when nothing is drawn yet addPoint creates
        // both the marker and the circle.
        if (area.type == 1 && area.points.size() >= 1) {
            area.radius = roundRadius(area.radius);
            circleRadiusText.setText(String.format(Locale.getDefault(), "%d米", area.radius));
            LatLng center = area.points.get(0);
            if (overlay == null) {
                addPoint(center, false);
            } else if (overlay instanceof Circle) {
                ((Circle) overlay).setCenter(center);
                ((Circle) overlay).setRadius(area.radius);
            }
            return;
        }
        // More than two points make a polygon, so a loaded polygon region shows closed right away.
        if (area.type == 2 && area.points.size() > 2) {
            isClosed = true;
            if (overlay == null) {
                drawPolygon(this.area.points);
                drawOutline(this.area);
                // rebuildMarkers ends in closePolygon, which calls back into this method; by then
                // the overlay is a Polygon, so the second pass only sets its points and does not
                // draw again.
                rebuildMarkers(this.area);
            } else if (overlay instanceof Polygon) {
                ((Polygon) overlay).setPoints(area.points);
            }
            drawText.setEnabled(false);
        }
    }

    /**
     * Replaces all markers with one per point. When the last point repeats the first it gets no
     * marker of its own. Lists with zero or one point are left alone.
     */
    private void rebuildMarkers(LabourAreaItemBean area) {
        if (area == null || area.points == null) {
            return;
        }
        int size = area.points.size();
        if (size <= 1) {
            return;
        }
        removeMarkers();
        // Example: points A,B,C,A give size 3 and markers for A, B and C only.
        if (isSameLatLng(this.area.points.get(0), this.area.points.get(size - 1))) {
            size--;
        }
        for (int i = 0; i < size; i++) {
            Marker marker = AMapUtil.createMarker(aMap, this.area.points.get(i));
            markers.add(marker);
        }
        closePolygon(markers.get(0));
    }

    /**
     * With a drawn circle the circle, its markers and the single stored point all move to the new
     * centre. Otherwise the position is added as a new point unless the polygon is closed.
     */
    private void setCenterPoint(LatLng latLng) {
        if (isCircleMode && overlay != null) {
            Circle circle = (Circle) overlay;
            circle.setCenter(latLng);
            circle.setRadius(area.radius);
            if (centerMarker != null) {
                centerMarker.setPosition(latLng);
            }
            if (markers != null && markers.size() > 0) {
                markers.get(0).setPosition(latLng);
            }
            area.points.clear();
            area.points.add(latLng);
            return;
        }
        if (!isClosed) {
            addPoint(latLng, false);
        }
    }

    private boolean isSameLatLng(LatLng a, LatLng b) {
        return a.longitude == b.longitude && a.latitude == b.latitude;
    }

    /**
     * isEnd marks the closing point, which reuses the first marker, so no new marker is made for
     * it. In circle mode each call draws a circle and replaces the points with just this centre.
     */
    private void addPoint(LatLng latLng, boolean isEnd) {
        if (!isEnd) {
            Marker marker = AMapUtil.createMarker(aMap, latLng);
            markers.add(marker);
        }
        if (isCircleMode) {
            drawCircle(latLng, area.radius);
            if (area.points == null) {
                area.points = new ArrayList<>();
            }
            area.points.clear();
            area.points.add(latLng);
            return;
        }
        // Below three points every point is appended. From three on, the point is skipped only
        // when it equals the first point and the ring already ends with it, which stops a second
        // close from adding another copy.
        int count = area.points.size();
        if (count < 3) {
            area.points.add(latLng);
        } else {
            LatLng first = area.points.get(0);
            LatLng last = area.points.get(count - 1);
            if (!isSameLatLng(latLng, first) || !isSameLatLng(first, last)) {
                area.points.add(latLng);
            }
        }
        drawOutline(area);
        // The draw button is enabled only while an open outline has at least three points,
        // matching the check in closeIfReady.
        drawText.setEnabled(!isEnd && area.points.size() > 2);
        // the polygon is closed automatically once ten points are placed
        if (!isEnd && area.points.size() == 10) {
            closePolygon(markers.get(0));
        }
    }

    /**
     * Refuses to save while the name is still the default, a circle has no centre, or a polygon
     * has fewer than three points or is not closed; each case only shows a toast.
     */
    private void saveArea() {
        if (getString(R.string.labor_attendance_area_name_default).equals(area.name)) {
            Toast.makeText(this, R.string.labor_attendance_area_name_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        int size = area.points.size();
        if (isCircleMode && size == 0) {
            Toast.makeText(this, R.string.labor_attendance_area_not_complete, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isCircleMode) {
            if (size < 3 || !isClosed) {
                Toast.makeText(this, R.string.labor_attendance_area_not_complete, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The full point list, closing copy included, is kept so the map state can be restored
        // after conversion.
        List<LatLng> drawPoints = new ArrayList<>(area.points);
        if (isClosed) {
            LatLng first = area.points.get(0);
            LatLng last = area.points.get(size - 1);
            if (isSameLatLng(first, last)) {
                // The closing copy is dropped before conversion. Example: a closed square
                // A,B,C,D,A is sent as A,B,C,D.
                area.points.remove(size - 1);
            }
        }
        LabourRegionBean regionBean = DataUtil.transferAreaToRegion(area);
        // The stripped list is swapped back for the saved copy so later drags and closes still
        // find the repeated start at the end.
        area.points = new ArrayList<>(drawPoints);
        mPresenter.addData(regionBean);
    }

    /**
     * Clears the centre label, markers, circle or polygon and outline, and the stored points, and
     * reopens the polygon so map taps add points again.
     */
    private void resetDrawing() {
        resetCenterMarker();
        this.removeMarkers();
        this.removeOverlays();
        this.isClosed = false;
        this.area.points.clear();
    }

    /**
     * Both references are cleared so later drawing sees no overlay and creates new shapes instead
     * of changing removed ones.
     */
    private void removeOverlays() {
        AMapUtil.removeOverlay(overlay);
        AMapUtil.removeOverlay(polyline);
        overlay = null;
        polyline = null;
    }

    private void removeMarkers() {
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    private void resetCenterMarker() {
        if (centerMarker != null) {
            centerMarker.remove();
            centerMarker = null;
        }
    }

    @Override
    public void setData(boolean isAdd) {
        Toast.makeText(this, isAdd ? "添加成功!" : "更新成功 !", Toast.LENGTH_SHORT).show();
        // Posts a BaseEvent with code 6002 on RxBus before closing, so subscribers elsewhere can
        // react to the saved area.
        RxBus.INSTANCE.post(new BaseEvent(6002L, null));
        finish();
    }

    @Override
    public void showError(int errorCode, @NotNull String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }
}

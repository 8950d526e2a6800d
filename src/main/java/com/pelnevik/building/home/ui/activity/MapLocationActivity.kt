/*
 * Shows one point on an AMap map and lets the user hand that point to an external navigation app.
 * The label and coordinates arrive as string intent extras, are read lazily and parsed once into
 * latLng, which the camera, the marker and every navigation call share. aMap stays null until
 * initToolbar has created the MapView, and setupMap and initListeners reach the map only through
 * aMap, so they do nothing if they run earlier. The marker is drawn only after the map reports it
 * has loaded. Every lifecycle callback below is forwarded to the MapView.
 */
package com.pelnevik.building.home.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.ScaleAnimation
import com.pelnevik.building.common.router.interceptor.LocationInterceptor
import com.pelnevik.building.common.ui.SimpleThemeActivity
import com.pelnevik.building.common.utils.MapNavigationUtil
import com.pelnevik.building.common.utils.market.MarketUtil
import com.pelnevik.building.home.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.xiaojinzi.component.anno.RouterAnno

@RouterAnno(
    host = "home",
    path = "mapLocation",
    desc = "巡检-新增-位置显示界面",
    interceptors = [LocationInterceptor::class],
)
class MapLocationActivity : SimpleThemeActivity() {
    /**
     * Nullable; it is shown as the address text, and it is also passed on by the caller as the
     * item content.
     */
    private val title by lazy { readTitleExtra() }
    private val latitude by lazy { readLatitudeExtra() }
    private val longitude by lazy { readLongitudeExtra() }
    /**
     * Each missing or non-numeric extra falls back to 0.0 on its own. For example, KEY "abc" with
     * DATA "120.1" gives LatLng(0.0, 120.1).
     */
    private val latLng by lazy { parseLatLng() }

    private val mapView by lazy { findMapView() }
    private val addressView by lazy { findAddressView() }
    private val navView by lazy { findNavView() }

    /**
     * Taken from mapView.map in initToolbar; every use below is null-safe, so calls made before
     * then are silently skipped.
     */
    private var aMap: AMap? = null
    /**
     * Remembers the marker from showMarker so that a repeated map-load callback redraws it instead
     * of stacking a second marker.
     */
    private var locationMarker: Marker? = null
    /**
     * Replaced on each tap of the nav view, so the handlers below dismiss only the most recently
     * created sheet.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null


    override fun getLayout(): Int = R.layout.home_activity_map_location

    override fun initEventAndData() {
        super.initEventAndData()
        addressView.text = title
        setupMap()
    }

    override fun initListeners() {
        // Registered only if aMap already exists; deferring the marker to map load is what makes
        // its scale animation visible.
        aMap?.setOnMapLoadedListener {
            showMarker()
        }
        navView.rxClick { showNavSheet() }
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
    }

    private fun setupMap() {
        val locationStyle = MyLocationStyle()
        locationStyle.myLocationType(1)
        // 定位间隔时间
        locationStyle.interval(30 * 1000L)
        locationStyle.showMyLocation(false) //是否显示自己定位蓝点
        locationStyle.strokeColor(Color.TRANSPARENT)
        locationStyle.radiusFillColor(Color.TRANSPARENT)
        aMap?.let {
            it.uiSettings.isMyLocationButtonEnabled = false
            it.uiSettings.logoBottomMargin = dp2px(20f)
            it.uiSettings.logoLeftMargin = dp2px(8f)
            it.uiSettings.isZoomControlsEnabled = false
            it.uiSettings.isScaleControlsEnabled = false
            it.uiSettings.isTiltGesturesEnabled = false
            it.uiSettings.isRotateGesturesEnabled = false
            it.myLocationStyle = locationStyle
            // 设置地图中心点的位置
            val cameraPosition = CameraPosition(latLng, 16f, 0f, 0f)
            it.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            it.isMyLocationEnabled = false
        }
    }

    private fun showMarker() {
        // clear() removes every overlay on the map, not only this marker, before the marker is
        // re-added.
        if (locationMarker != null) {
            aMap?.clear()
            locationMarker = null
        }
        val options = MarkerOptions()
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.home_ic_location_marker))
            .position(latLng)
        locationMarker = aMap?.addMarker(options)
        startMarkerAnimation()
    }

    private fun showNavSheet() {
        // A new sheet is built on every tap; the fourth callback receives a url string from the
        // util and opens it in the market screen.
        bottomSheetDialog = MapNavigationUtil.createSheet(
            mContext,
            { onGaoDeNavClick() },
            { onBaiDuNavClick() },
            { onTencentNavClick() },
            { onMarketClick(it) },
        )
        bottomSheetDialog?.show()
    }

    /**
     * Each handler starts the external app with the same latLng and then closes the sheet.
     */
    private fun onGaoDeNavClick() {
        MapNavigationUtil.openGaoDeNavi(mContext, latLng)
        bottomSheetDialog?.dismiss()
    }

    private fun onBaiDuNavClick() {
        MapNavigationUtil.openBaiDuNavi(mContext, latLng)
        bottomSheetDialog?.dismiss()
    }

    private fun onTencentNavClick() {
        MapNavigationUtil.openTencentMap(mContext, latLng)
        bottomSheetDialog?.dismiss()
    }

    private fun onMarketClick(url: String) {
        MarketUtil.marketDetail(mContext, url)
        bottomSheetDialog?.dismiss()
    }


    private fun startMarkerAnimation() {
        locationMarker?.let { marker ->
            val animation: Animation = ScaleAnimation(0f, 1f, 0f, 1f)
            animation.setInterpolator(LinearInterpolator())
            animation.setDuration(300)
            marker.setAnimation(animation)
            marker.startAnimation()
        }
    }

    private fun parseLatLng(): LatLng {
        return LatLng(latitude?.toDoubleOrNull() ?: 0.0, longitude?.toDoubleOrNull() ?: 0.0)
    }

    private fun readTitleExtra() = intent.getStringExtra("TITLE")

    private fun readLatitudeExtra() = intent.getStringExtra("KEY")

    private fun readLongitudeExtra() = intent.getStringExtra("DATA")

    private fun findMapView() = findViewById<MapView>(R.id.mapView)

    private fun findAddressView() = findViewById<TextView>(R.id.tv_address)

    private fun findNavView() = findViewById<TextView>(R.id.iv_nav)

    /**
     * MapView needs the host's resume, pause, save and destroy calls forwarded to it.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }
}

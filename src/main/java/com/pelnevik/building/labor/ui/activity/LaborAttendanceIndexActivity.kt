/*
 * Shows a map-based attendance home screen that draws the project's attendance regions and tracks
 * whether the user's position lies inside one of them. The presenter loads the regions into
 * setData, which draws them as map overlays into the shared overlays list. Each location fix, and
 * each redraw, passes the position and that list back to the presenter, which answers through
 * setCheckResult. That answer sets inArea and areaId, and the check-in and check-out buttons read
 * both before they navigate. A failed first load shows a blocking retry dialog, a timer
 * re-requests data after the first fix, and the MapView lifecycle is forwarded from the activity's
 * own callbacks.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ui.activity.HFSDKUtil
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborAttendanceIndexContract
import com.pelnevik.building.labor.data.map.AMapInitOptions
import com.pelnevik.building.labor.data.protocol.LabourOverlayBean
import com.pelnevik.building.labor.data.protocol.LabourRegionBean
import com.pelnevik.building.labor.presenter.LaborAttendanceIndexPresenter
import com.pelnevik.building.labor.util.AMapUtil
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.support.CallbackAdapter

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Reached through the router at labor/attendance/index, with the "location.permission" interceptor
 * run before the screen opens.
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "attendance/index",
    desc = "劳务-考勤-首页界面",
    interceptorNames = ["location.permission"]
)
class LaborAttendanceIndexActivity : Hilt_LaborAttendanceIndexActivity<LaborAttendanceIndexPresenter>(),
    LaborAttendanceIndexContract.View {

    /**
     * Stays null until initMap runs; the location listener's non-null assertion relies on the
     * listener only firing after the map exists.
     */
    private var aMap: AMap? = null
    /**
     * Null until the first fix that is not (0,0); the check-in, check-out and location buttons all
     * depend on it.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Allocated on the first drawRegions call and reused afterwards; the presenter receives this
     * same list with every area check.
     */
    private var overlays: MutableList<LabourOverlayBean>? = null

    /** 是否在考勤区域内 */
    private var inArea = false

    /** 考勤区域区域ID */
    private var areaId: String? = null

    /**
     * Set only by setData; it decides whether showError shows a toast or the retry dialog, and
     * whether the scheduled refresh asks for data again.
     */
    private var dataLoaded = false

    /** 数据加载失败对话框（用于去重 + 主动 dismiss） */
    private var errorDialog: MaterialDialog? = null


    private val kvStore: MMKV by lazy { MMKV.defaultMMKV() }

    /**
     * Read from the default MMKV store; with the empty default, the check-in and check-out panels
     * are hidden and the settings button is never made visible.
     */
    private var userPermission: Set<String> by stringSet(kvStore, "kv_user_permissions", emptySet())

    /** 是否第一次定位 */
    private var firstLocate = true

    /**
     * Each view is looked up on first access, so it must not be touched before the layout is
     * inflated.
     */
    private val areaNameView: TextView by lazy { findViewById<TextView>(R.id.tv_tips_area_name) }
    private val checkInLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_attendance_in) }
    private val checkOutLayout: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_attendance_out) }
    private val mapView: MapView by lazy { findViewById<MapView>(R.id.mapView) }
    private val settingsButton: ImageView by lazy { findViewById<ImageView>(R.id.settingsBtn) }
    private val locationButton: ImageView by lazy { findViewById<ImageView>(R.id.locationBtn) }

    override fun getLayout(): Int {
        return R.layout.labor_activity_attendance_index
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        // The map SDK needs MapView.onCreate with the saved state before the map is used;
        // onResume, onPause, onDestroy and onSaveInstanceState below forward the rest of the
        // lifecycle.
        mapView.onCreate(savedInstanceState)
    }

    override fun initEventAndData() {
        super.initEventAndData()
        // 隐藏app本身Toolbar下的阴影
        setAppBarLineVisibility(false)

        // 考勤和设置界面都有各自的权限，并不统一面板，所以要根据权限来显示具体的按钮
        if (!userPermission.contains("20120401")) {
            // INVISIBLE rather than GONE, so the panels still take up their space in the layout.
            checkInLayout.visibility = View.INVISIBLE
            checkOutLayout.visibility = View.INVISIBLE
        }
        if (userPermission.contains("20120402")) {
            settingsButton.visibility = View.VISIBLE
        }
        // The map is set up before data is requested, because drawRegions draws onto aMap when the
        // presenter answers.
        initMap()
        mPresenter.getData()
        HFSDKUtil.getInstance().init(this)
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        val aMapInitOptions = AMapInitOptions()
        aMapInitOptions.locationEnabled(true)
        aMapInitOptions.setLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.labor_ic_attendance_gps_point))
        aMap = AMapUtil.init(mapView, aMapInitOptions)
        val uiSettings = aMap?.uiSettings
        AMapUtil.setUiSettings(uiSettings)
    }

    /**
     * @param list 区域信息
     */
    override fun setData(list: MutableList<LabourRegionBean>) {
        dataLoaded = true
        // With no regions, the tip shows a fixed message and any overlays from an earlier load are
        // removed.
        if (list.isEmpty()) {
            areaNameView.text = getString(R.string.labor_attendance_index_current_area_format, "项目暂未设置任何考勤区域")
            clearOverlays()
            return
        }
        drawRegions(list)
    }

    private fun clearOverlays() {
        val current = overlays
        // A null or empty list means there is nothing to remove; aMap.clear() wipes everything
        // drawn on the map, and the list is then emptied so it can be reused.
        if (!current.isNullOrEmpty()) {
            AMapUtil.removeLabourOverlays(current)
            aMap?.clear()
            current.clear()
        }
    }

    private fun drawRegions(list: MutableList<LabourRegionBean>) {
        // The first call sizes the list to the region count, and later calls empty it before
        // drawing again.
        if (overlays == null) {
            overlays = ArrayList(list.size)
        } else {
            clearOverlays()
        }
        for (region in list) {
            if (region == null) {
                continue
            }
            when {
                // 居中点+半径：画圈
                region.type == 1 && region.radius > 0 && !region.content.isNullOrEmpty() -> {
                    val centerLatLng = LatLng(region.content[0].latitude, region.content[0].longitude)
                    val circle = AMapUtil.drawCircle(aMap, centerLatLng, region.radius)
                    overlays!!.add(LabourOverlayBean(region, circle, null))
                }
            }
            // 围栏点集合：画多边形
            if (region.type == 2 && !region.content.isNullOrEmpty() && region.content.size >= 3) {
                val latLngList = ArrayList<LatLng>(region.content.size)
                for (latLngBean in region.content) {
                    latLngList.add(LatLng(latLngBean.latitude, latLngBean.longitude))
                }
                val polygon = AMapUtil.drawPolygon(aMap, latLngList)
                overlays!!.add(LabourOverlayBean(region, polygon, null))
            }
        }
        // Re-checks the area against the last known position, which is still null if no fix has
        // arrived yet.
        mPresenter.checkAttendanceAreas(currentLatLng, overlays)
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        aMap?.setOnMyLocationChangeListener { location ->
            if (location.latitude != 0.0 || location.longitude != 0.0) {
                currentLatLng = LatLng(location.latitude, location.longitude)
                if (firstLocate) {
                    // 第一次定位，设置地图中心点为当前位置
                    aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f))
                    firstLocate = false
                    // Because firstLocate is cleared just before, the refresh timer starts only
                    // once.
                    scheduleRefresh()
                }
                mPresenter.checkAttendanceAreas(currentLatLng, overlays)
            }
        }
        checkInLayout.rxClick {
            // All three must hold: a known position, an in-area result and a region id; otherwise
            // a toast is shown.
            if (currentLatLng != null && inArea && areaId != null) {
                // TYPE 1 opens the check page for check-in, while the check-out panel below opens
                // the same route with TYPE 0, both with the current area id.
                Router.with(mContext)
                    .host("labor")
                    .path("attendance/check")
                    .putInt("TYPE", 1)
                    .putString("ID", areaId)
                    .navigate(object : CallbackAdapter() {
                        override fun onError(errorResult: RouterErrorResult) {
                            toast(errorResult.error.message ?: "跳转失败")
                        }
                    })
            } else {
                toast(R.string.labor_attendance_title_attendance_area_error)
            }
        }
        checkOutLayout.rxClick {
            if (currentLatLng != null && inArea && areaId != null) {
                Router.with(mContext)
                    .host("labor")
                    .path("attendance/check")
                    .putInt("TYPE", 0)
                    .putString("ID", areaId)
                    .navigate(object : CallbackAdapter() {
                        override fun onError(errorResult: RouterErrorResult) {
                            toast(errorResult.error.message ?: "跳转失败")
                        }
                    })
            } else {
                toast(R.string.labor_attendance_title_attendance_area_error)
            }
        }
        locationButton.rxClick {
            if (currentLatLng != null) {
                // Recentres on the current position and keeps the current zoom.
                aMap?.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng))
            }
        }
        settingsButton.rxClick {
            LaborAttendanceAreaActivity.start(this.mContext)
        }
    }



    /**
     * The presenter's area-check result, where null means the position lies in none of the drawn
     * regions.
     */
    override fun setCheckResult(overlayBean: LabourOverlayBean?) {
        if (overlayBean == null) {
            // Event 6001 is posted with a null payload when outside every region and with the
            // region uuid when inside one.
            RxBus.post(BaseEvent(6001L, null))
            areaNameView.text = getString(R.string.labor_attendance_index_current_area_format, "未进入")
            this.inArea = false
        } else {
            this.inArea = true
            // The region's uuid becomes the areaId that both check buttons send on.
            areaId = overlayBean.region.uuid
            areaNameView.text = getString(R.string.labor_attendance_index_current_area_format, overlayBean.region.name)
            RxBus.post(BaseEvent(6001L, areaId))
        }
    }


    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        if (dataLoaded) {
            // 数据已加载：仅弹 toast
            toast(msg)
        } else {
            // 首次加载失败：展示重试 Dialog
            showLoadError(msg)
        }
    }

    private fun showLoadError(errorMsg: String?) {
        // Dismisses any dialog already showing, so that repeated failures leave only one on
        // screen.
        MaterialDialogHelper.cancelShowingDialog(errorDialog)
        // Messages longer than 20 characters are replaced by a generic text; for example, a
        // 25-character error shows the fixed string, and a null message falls back to "未知错误" in
        // the content.
        val finalMsg = if (!errorMsg.isNullOrEmpty() && errorMsg.length > 20) {
            "服务器异常"
        } else {
            errorMsg
        }

        errorDialog = this.createDialog(
            title = getString(R.string.labor_attendance_index_load_error_title),
            content = getString(R.string.labor_attendance_index_load_error_content, finalMsg ?: "未知错误"),
            positiveText = getString(R.string.labor_attendance_index_load_error_retry),
            negativeText = getString(R.string.labor_attendance_index_load_error_back),
            onPositive = { retryLoad() },
            onNegative = { exitPage() }
        ).cancelable(false).show()
    }

    private fun retryLoad() {
        // A successful retry arrives in setData, which sets dataLoaded, so later errors show a
        // toast instead of this dialog.
        mPresenter.getData()
    }

    private fun exitPage() {
        finish()
    }

    /**
     * 定位成功后延迟 5 秒检查一次，若 dataLoaded 仍未被 setData() 置位，则重新请求数据。
     */
    private fun scheduleRefresh() {
        // A one-shot timer on the main thread, added to the base class's subscriptions through
        // addSubscribe.
        addSubscribe(
            Observable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // Five seconds after the first fix, data is requested again only if no setData
                    // call has happened yet.
                    if (!dataLoaded) {
                        mPresenter.getData()
                    }
                }
        )
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The error dialog is dismissed so that it does not outlive the activity's window.
        MaterialDialogHelper.cancelShowingDialog(errorDialog)
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
}

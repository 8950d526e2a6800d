/*
 * Shows the IoT device list with pull-to-refresh and paging, and sends each row's buttons to an
 * edit screen, a camera or steel-management screen, or a delete confirmation. initEventAndData
 * wires the refresh layout and the list to this activity, then starts the first page load and the
 * monitor-point cache request. The contract callbacks setData, setMoreData, cacheSuccess and
 * deleteSuccess update the list or the store. Monitor points are not shown here; they are kept as
 * JSON in the default MMKV store. Camera counts changed on another screen arrive as NvrCameraEvent
 * and are patched into the matching row in place.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.DeviceIndexContract
import com.pelnevik.building.iot.data.event.NvrCameraEvent
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.presenter.DeviceIndexPresenter
import com.pelnevik.building.iot.ui.adapter.DeviceIndexAdapter
import com.dortanor.base.core.utils.GsonConvertUtil
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/** 物联-设备-首页 */
@RouterAnno(
    host = "iot",
    path = "device/index",
    desc = "物联-设备-首页界面"
)
@AndroidEntryPoint
class IotDeviceIndexActivity : Hilt_IotDeviceIndexActivity<DeviceIndexPresenter>(), DeviceIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Starts with no data; rows come only from setData, setMoreData and the removal in
     * deleteSuccess.
     */
    private val adapter by lazy { DeviceIndexAdapter(null) }
    private val mmkv by lazy { MMKV.defaultMMKV() }
    /**
     * Looked up lazily, so it must not be touched before the layout from getLayout is in place.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    override fun getDarkTheme(): Int = R.style.DarkTheme_WhiteToolBar

    override fun getLayout(): Int = R.layout.iot_activity_device_index

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // The helpers are wired before the first load, so the refresh indicator and the list are
        // set up before any progress or data callback runs.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        // Both requests go out on every start, but pull-to-refresh repeats only loadData.
        mPresenter.loadData()
        mPresenter.cacheMonitorPoints()
    }

    override fun initListeners() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? DeviceItem ?: return@setOnItemChildClickListener
            when (view.id) {
                // Edit and NVR-manage go to the same method; the device type then chooses the
                // screen.
                R.id.tv_edit, R.id.tv_nvr_manage -> navigateDevice(item)
                R.id.tv_camera_manage -> navigateCamera(item)
                R.id.tv_delete -> showDeleteDialog(item, position)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_device_index, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Adding opens the "device/type" route with no parameters.
            R.id.action_add -> {
                Router.with(mContext)
                    .host("iot")
                    .path("device/type")
                    .forward()
                return true
            }
        }
        // Any other menu item is left to the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        mPresenter.loadData()
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun setData(list: List<DeviceItem>?) {
        recyclerView.setListData(list, adapter)
    }

    override fun setMoreData(list: List<DeviceItem>?) {
        recyclerView.setMoreData(list, adapter)
    }

    override fun cacheSuccess(list: List<MonitorPoint>?) {
        // A null or empty result removes the key, so points from an earlier load do not linger in
        // the store.
        if (list == null || list.isEmpty()) {
            mmkv.remove("kv_monitor_points")
        } else {
            mmkv.encode("kv_monitor_points", GsonConvertUtil.toJson(list))
        }
    }

    override fun deleteSuccess(deviceId: String?, position: Int) {
        // The row is located by its device id, since the list may have changed since the delete
        // dialog was confirmed.
        val index = adapter.data.indexOfFirst { it.deviceId == deviceId }
        if (index < 0) return
        adapter.remove(index)
        // When the last row is removed, an empty list goes back through setData, so the screen
        // handles it the same way as an empty load.
        if (adapter.data.size == 0) {
            setData(ArrayList())
        }
    }

    private fun showDeleteDialog(device: DeviceItem, position: Int) {
        // Type 1 takes its message from a string resource; every other type gets the inline
        // confirmation text.
        val message = if (device.type == 1) {
            getString(R.string.iot_input_nvr_delete_hint)
        } else {
            "请确认是否删除该设备？"
        }
        createDialog(
            content = message,
            positiveText = "继续",
            onPositive = { mPresenter.deleteDevice(device.deviceId, device.type, position) },
            negativeText = "取消"
        ).show()
    }

    private fun navigateDevice(device: DeviceItem) {
        // Example: type 2 gives "device/monitor/normal", type 5 gives "device/special/normal", and
        // type 0 or 10 gives null, so the tap does nothing.
        val path = when (device.type) {
            1 -> "device/monitor/nvr"
            2 -> "device/monitor/normal"
            3, 4, 5, 6, 7, 8, 9 -> "device/special/normal"
            else -> null
        }
        // KEY is nvrType for type 1, or 1 when nvrType is null; for any other type it is the type
        // itself, for example 5 for a type-5 device.
        val nvrType = if (device.type == 1) device.nvrType ?: 1 else device.type
        if (path != null) {
            Router.with(mContext)
                .host("iot")
                .path(path)
                .putParcelable("DATA", device)
                .putInt("TYPE", 1)
                .putInt("KEY", nvrType)
                .forward()
        }
    }

    private fun navigateCamera(device: DeviceItem) {
        // Only type 1 opens the camera list with ID and KEY; every other type, including types
        // that navigateDevice does not route, opens steel management with just the ID.
        if (device.type == 1) {
            Router.with(mContext)
                .host("iot")
                .path("device/monitor/camera")
                .putString("ID", device.deviceId)
                .putInt("KEY", device.nvrType ?: 1)
                .forward()
        } else {
            Router.with(mContext)
                .host("iot")
                .path("device/special/steelManage")
                .putString("ID", device.deviceId)
                .forward()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCameraEvent( event:  NvrCameraEvent) {
        val nvrId: String? = event.nvrId
        // Stops at the first row whose id matches; a null nvrId matches only a row whose id is
        // also null. The whole list is redrawn, not just that row.
        for (device in adapter.data) {
            if (device.deviceId == nvrId) {
                device.cameraCount = event.count;
                adapter.notifyDataSetChanged();
                break
            }
        }
    }

}

/*
 * Lists the cameras under one device and lets the user add, edit or delete them; the device's id
 * and KEY value come from the intent. Each refresh asks the presenter for the device. setDevice
 * fills the list from the device's camera field and posts the camera count on RxBus as an
 * NvrCameraEvent, the event type that IotDeviceIndexActivity.onCameraEvent matches against its
 * rows. Each delete gets a token when its dialog is confirmed. deleteSuccess uses that token to
 * find the camera, remove its row and post the new count.
 */
package com.pelnevik.building.iot.ui.activity

import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.DeviceMonitorCameraContract
import com.pelnevik.building.iot.data.event.NvrCameraEvent
import com.pelnevik.building.iot.data.protocol.CameraInfo
import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.pelnevik.building.iot.presenter.DeviceMonitorCameraPresenter
import com.pelnevik.building.iot.ui.adapter.DeviceCameraAdapter
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/** 物联-设备-监控-摄像头管理 */
@RouterAnno(
    host = "iot",
    path = "device/monitor/camera",
    desc = "物联-设备-监控-摄像头管理"
)
@AndroidEntryPoint
class IotDeviceMonitorCameraActivity : Hilt_IotDeviceMonitorCameraActivity<DeviceMonitorCameraPresenter>(),
    DeviceMonitorCameraContract.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null when the intent has no "ID"; it is then passed unchanged to the presenter, the add
     * screen and the count event.
     */
    private val deviceId by lazy { intent.getStringExtra("ID") }
    /**
     * Defaults to 1 when absent, the same fallback the index screen uses for a null nvrType.
     */
    private val nvrType by lazy { intent.getIntExtra("KEY", 1) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val adapter by lazy { DeviceCameraAdapter(null) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }

    override fun getLayout(): Int = R.layout.iot_activity_device_monitor_camera

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // The first load runs through the same path as pull-to-refresh.
        onRefresh()
    }

    override fun initListeners() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item =
                adapter.getItem(position) as? CameraInfo ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tv_edit -> navigateModify(item)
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
            R.id.action_add -> {
                Router.with(mContext)
                    .host("iot")
                    .path("device/monitor/cameraAdd")
                    .putString("ID", deviceId)
                    .putInt("KEY", nvrType)
                    .forward()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        mPresenter.getDevice(deviceId, 0)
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

    override fun setDevice(info: DeviceInfo) {
        // A null camera list is handed to setListData unchanged, and the event that follows then
        // carries a null count.
        recyclerView.setListData(info.camera, adapter)
        RxBus.post(BaseEvent(9003L,NvrCameraEvent(deviceId,info.camera?.size)))
    }

    /**
     * Incremented on each confirmed delete, so tokens run 0, 1, 2 and are never reused while the
     * activity lives.
     */
    private var nextDeleteToken = 0
    /**
     * Maps each token still in flight to the camera it deletes; the entry is removed when that
     * token's success arrives.
     */
    private val pendingDeletes = mutableMapOf<Int, CameraInfo>()

    // position is the token handed out when the delete was confirmed; the row is looked up by its
    // item, since the list may have changed meanwhile.
    override fun deleteSuccess(position: Int) {
        // An unknown or already-used token makes remove return null, and the method returns early.
        // Otherwise the row is found with indexOf, which compares using CameraInfo's equals.
        val index = adapter.data.indexOf(pendingDeletes.remove(position) ?: return)
        if (index < 0) return
        adapter.remove(index)
        if (adapter.data.size == 0) {
            // When the list empties, setDevice already posts a count of 0, and the post below
            // sends 0 again.
            setDevice(DeviceInfo(camera = ArrayList()))
        }
        // Otherwise the posted count is the number of rows left; for example, 3 cameras minus one
        // deleted gives 2.
        RxBus.post(BaseEvent(9003L,NvrCameraEvent(deviceId,adapter.data.size)))
    }

    private fun showDeleteDialog(info: CameraInfo, position: Int) {
        // Example: confirming deletes on two rows hands out tokens 0 and 1, and each success
        // removes its own camera even if the other row was removed first.
        createDialog(
            content = "确认是否删除该摄像头？",
            positiveText = "继续",
            onPositive = {
                val token = nextDeleteToken++
                pendingDeletes[token] = info
                mPresenter.deleteDevice(info.deviceId, 2, token)
            },
            negativeText = "取消"
        ).show()
    }

    private fun navigateModify(info: CameraInfo) {
        // The camera is passed as a Parcelable under "DATA".
        Router.with(mContext)
            .host("iot")
            .path("device/monitor/cameraModify")
            .putParcelable("DATA", info)
            .forward()
    }
}

/*
 * Android screen that adds a camera device. It builds a CameraInfo from the intent extras, wraps
 * it in an ApiDeviceAdd, and lets the user pick a channel and an install point before saving
 * through the presenter. Channels arrive from the presenter in setChannel. Points come from the
 * MMKV cache, or from the presenter when the cache is empty, and setMonitorPoints refreshes that
 * cache. initEventAndData must run before a point is picked or a save is made, because both write
 * into the shared request objects it creates.
 */
package com.pelnevik.building.iot.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.resetHintColor
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.DeviceMonitorCameraAddContract
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.protocol.CameraInfo
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.presenter.DeviceMonitorCameraAddPresenter
import com.google.gson.reflect.TypeToken
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.GsonConvertUtil
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联 - 设备 - 摄像头新增
 */
@RouterAnno(
    host = "iot",
    path = "device/monitor/cameraAdd",
    desc = "物联-设备-监控-摄像头新增"
)
@AndroidEntryPoint
class IotDeviceMonitorCameraAddActivity :
    Hilt_IotDeviceMonitorCameraAddActivity<DeviceMonitorCameraAddPresenter>(),
    DeviceMonitorCameraAddContract.View {

    //  ======================================= KEY =================================================

    // 类型
    private val cameraType : Int by lazy {
        // Falls back to type 1 when the intent carries no "KEY" extra.
        intent.getIntExtra("KEY", 1)
    }

    // 设备ID
    private val deviceId: String? by lazy {
        intent.getStringExtra("ID")
    }

    // 缓存
    private val kvStore: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    // 缓存点位数据
    private val cachedPointsJson: String? by lazy {
        // Read once, on first access; a later encode in setMonitorPoints does not change this
        // value for the current screen.
        kvStore.decodeString("kv_monitor_points", null)
    }

    //  ======================================= 点位 =================================================

    // 点位集合
    private val monitorPoints = mutableListOf<MonitorPoint>()

    // 弹窗
    private val pointPicker by lazy {
        // The filtered list is built once, when the picker is first used, so points loaded
        // afterwards do not appear in it. It has the same order and length as the names shown, so
        // options1 indexes it directly.
        val namedPoints = monitorPoints.filter { it.pointName != null }
        createOptionsPicker(
            "选择安装点位",
            namedPoints.mapNotNull { it.pointName },
        ) { options1, view ->
            apiCamera.pointId = namedPoints[options1].pointId
            (view as TextView).text = namedPoints[options1].pointName
        }
    }

    //  ======================================= 通道 =================================================

    private val channelList: MutableList<String> = mutableListOf()

    // 通道弹窗
    private val channelPicker by lazy {
        // The picker is built over channelList itself, which setChannel clears and refills.
        createOptionsPicker(
            "选择通道",
            channelList,
        ) { options1, view ->
            (view as TextView).text = channelList[options1]
        }
    }

    //  ======================================= 视图 =================================================

    // 点位
    private val locationView: TextView by lazy {
        findViewById(R.id.tv_location)
    }
    // 摄像头名称
    private val cameraNameView: EditText by lazy {
        findViewById(R.id.tv_camera_name)
    }
    // 摄像头通道
    private val channelView: TextView by lazy {
        findViewById(R.id.tv_channel)
    }

    //  ======================================= 数据 =================================================

    private lateinit var apiDeviceAdd: ApiDeviceAdd

    private lateinit var apiCamera: CameraInfo


    override fun getLayout(): Int = R.layout.iot_activity_device_monitor_camera_add

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        // apiCamera is created before apiDeviceAdd so the request wraps this instance, and later
        // edits to apiCamera reach the request.
        apiCamera = CameraInfo(deviceId = deviceId, type = cameraType)
        apiDeviceAdd = ApiDeviceAdd(camera = apiCamera)
        mPresenter.getChannel(deviceId)
        initPoints()
    }

    // 前置加载点位信息
    private fun initPoints() {
        // A null or empty cache triggers a presenter request; otherwise the cached JSON is parsed
        // into the point list.
        if (cachedPointsJson.isNullOrEmpty()) {
            mPresenter.requestMonitorPoints()
        } else {
            val type = object : TypeToken<List<MonitorPoint>>() {}.type
            monitorPoints.addAll(GsonConvertUtil.fromJson(cachedPointsJson, type))
        }
    }

    override fun initListeners() {
        cameraNameView.resetHintColor()
        channelView.resetHintColor()
        channelView.rxClick {
            if (channelList.isEmpty()) {
                toast("通道信息为空")
            } else {
                channelPicker.showPicker(mContext, it)
            }
        }
        locationView.rxClick {
            if (monitorPoints.isEmpty()) {
                // With no points loaded yet, the tap asks the presenter again instead of opening
                // an empty picker.
                mPresenter.requestMonitorPoints(true, true)
            } else {
                pointPicker.showPicker(mContext, it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_device_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            this.saveCamera()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 保存摄像头
     */
    private fun saveCamera() {
        // Both checks always run rather than stopping at the first empty field, so each field gets
        // checkEmpty's handling.
        var canSave = true
        cameraNameView.checkEmpty {
            canSave = false
        }
        channelView.checkEmpty {
            canSave = false
        }
        if (!canSave) {
            toast(R.string.common_input_empty_hint)
            return
        }
        val cameraName = cameraNameView.text.toString().trim()
        val channel = channelView.text.toString().trim()
        apiDeviceAdd.name = cameraName
        // The channel is the text of the picked picker entry.
        apiCamera.channelNo = channel
        mPresenter.addDevice(apiDeviceAdd)
    }

    override fun setChannel(list: List<String>, isJump: Boolean) {
        this.channelList.clear()
        this.channelList.addAll(list)
        if (isJump) {
            if (list.isEmpty()) {
                toast("通道信息为空")
            } else {
                channelPicker.showPicker(mContext, channelView)
            }
        }
    }

    override fun modifySuccess() {
        super.modifySuccess()
    }

    override fun addSuccess() {
        toast(R.string.iot_monitor_camera_add_success)
        // The BaseEvent is posted on RxBus before finish, so listeners are notified as the screen
        // closes.
        RxBus.post(BaseEvent(9002L, null))
        finish()
    }

    override fun setMonitorPoints(list: List<MonitorPoint>, isJump: Boolean) {
        monitorPoints.clear()
        monitorPoints.addAll(list)
        if (list.isNotEmpty()) {
            // An empty result is not cached, so the next initPoints asks the presenter again.
            kvStore.encode("kv_monitor_points", GsonConvertUtil.toJson(list))
        }
        val pointLocation = locationView.text.toString()
        if (pointLocation.isNotEmpty()) {
            // Null names are dropped, just as in the picker's list, so the indexes line up. For
            // names [A, null, B] and the text "B", the list is [A, B] and the index is 1. A name
            // that is not found gives -1. This access can be the picker's first use, which fixes
            // its list to these points.
            val index = list.mapNotNull { it.pointName }.indexOf(pointLocation)
            pointPicker.setSelectOptions(index)
        }
        // Opens the picker only when the presenter passed isJump, so a background load just
        // updates the data and the selection.
        if (isJump) {
            if (list.isNotEmpty()) {
                pointPicker.showPicker(mContext, locationView)
            } else {
                toast("暂无点位数据")
            }
        }
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * Only the message is shown; the code is ignored.
     */
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }
}

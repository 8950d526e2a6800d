/*
 * Lets the user add a new ordinary camera-monitor device or edit an existing one: the intent's
 * TYPE extra selects add (0) or edit (1), and the DATA extra supplies the device item.
 * initEventAndData creates one CameraInfo and embeds it in the ApiDeviceAdd request. The pickers,
 * setDevice and submit all write into that same object, so it has to exist before any of them run.
 * Monitor points come from an MMKV JSON cache or from the presenter. setMonitorPoints replaces the
 * in-memory list and refreshes that cache. submit validates the text fields and sends the request
 * to addDevice or updateDevice, after which addSuccess posts an event and closes the screen.
 */
package com.pelnevik.building.iot.ui.activity

import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.resetHintColor
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.contract.DeviceMonitorContract
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.protocol.CameraInfo
import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.presenter.DeviceMonitorPresenter
import com.google.gson.reflect.TypeToken
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.GsonConvertUtil
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设备-普通监控-新增/编辑
 * TYPE：0=新增；1=编辑
 */
@RouterAnno(
    host = "iot",
    path = "device/monitor/normal",
    desc = "物联-设备-普通监控",
)
/**
 * Implements the contract's view side: the presenter answers through setDevice, setMonitorPoints,
 * addSuccess, showError and the progress callbacks.
 */
@AndroidEntryPoint
class IotDeviceMonitorNormalActivity : Hilt_IotDeviceMonitorNormalActivity<DeviceMonitorPresenter>(), DeviceMonitorContract.View {

    /** 提交Api */
    private lateinit var apiDeviceAdd: ApiDeviceAdd

    /** 监控信息 */
    private lateinit var apiCamera: CameraInfo

    /** 类型：0=新增；1=编辑 */
    private val type: Int by lazy { intent.getIntExtra("TYPE", 0) }

    /** KV */
    private val kvStore: MMKV by lazy { MMKV.defaultMMKV() }

    /** 监测点位Json string */
    private val pointsJson by lazy { kvStore.decodeString("kv_monitor_points", null) }

    /** 设备信息 */
    private val deviceItem: DeviceItem? by lazy {
        // The typed getParcelableExtra exists only from Android 13; older versions read an untyped
        // Parcelable and the safe cast yields null when the extra is missing or of another class.
        val obj = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", DeviceItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? DeviceItem
        }
        return@lazy obj
    }

    /** 类型信息 */
    private val typeInfoLayout: ConstraintLayout by lazy { findViewById(R.id.cl_type_info) }

    /** 新增时隐藏控件组 */
    private val hiddenGroup: Group by lazy { findViewById(R.id.hidden_group) }

    /** 视频通道名称标题 */
    private val cameraNameTitle: TextView by lazy { findViewById(R.id.tv_camera_name_title) }

    /** 视频通道名称 */
    private val cameraName: TextView by lazy { findViewById(R.id.tv_camera_name) }

    /** 视频播放地址标题 */
    private val playUrlTitle: TextView by lazy { findViewById(R.id.tv_play_url_title) }

    /** 视频播放地址 */
    private val playUrl: TextView by lazy { findViewById(R.id.tv_play_url) }

    /** 安装点位 */
    private val locationText: TextView by lazy { findViewById(R.id.tv_location) }

    /** 运行状态 */
    private val statusText: TextView by lazy { findViewById(R.id.tv_status) }

    /** 运行状态内容 */
    private val statusOptions: List<String> by lazy {
        // The picker's selected position is stored directly as the camera state, so the order of
        // this array has to follow the state codes.
        this.resources.getStringArray(R.array.iot_array_device_status).toList()
    }

    /** 运行状态参数 */
    private val statusPicker: OptionsPickerView<String> by lazy {
        // Built on first tap, after initEventAndData has assigned apiDeviceAdd; it writes the
        // chosen position into the shared camera object and shows its label on the tapped view.
        createOptionsPicker("运行状态", statusOptions) { pos, v ->
            apiDeviceAdd.camera?.state = pos
            (v as TextView).text = statusOptions.getSafe(pos)
        }
    }

    /** 离线监测 */
    private val offlineText: TextView by lazy { findViewById(R.id.tv_offline) }

    /** 离线监测选项 */
    private val offlineOptions: List<String> by lazy {
        this.resources.getStringArray(R.array.iot_array_offline_monitor).toList()
    }

    /** 离线监测参数 */
    private val offlinePicker: OptionsPickerView<String> by lazy {
        // As with status, the position becomes isCheckOffline; setDevice preselects this picker
        // with that same value, so position and value stay aligned.
        createOptionsPicker("开启离线监测", offlineOptions) { pos, v ->
            apiDeviceAdd.camera?.isCheckOffline = pos
            (v as TextView).text = offlineOptions.getSafe(pos)
        }
    }

    /** 安装点位 list */
    private val monitorPoints: ArrayList<MonitorPoint> = ArrayList()

    /** 安装点位 仅使用 名称 和 id */
    private val pointPicker: OptionsPickerView<String> by lazy {
        // Created once, on first use, from whatever monitorPoints holds at that moment; later
        // changes to monitorPoints do not rebuild these labels.
        val list = ArrayList<String>()
        // Only named points are shown, so both the labels and the selection handler use this
        // filtered list; for points [A, unnamed, B] the labels are [A, B] and position 1 maps to
        // B.
        val named = monitorPoints.filter { it.pointName != null }
        for (monitorPoint in monitorPoints) {
            monitorPoint.pointName?.let { list.add(it) }
        }
        createOptionsPicker("选择安装点位", list) { pos, v ->
            apiCamera.pointId = named[pos].pointId
            (v as TextView).text = named[pos].pointName
        }
    }

    /** 播放顺序 */
    private val sortText: TextView by lazy { findViewById(R.id.tv_sort) }

    override fun getLayout(): Int {
        return R.layout.iot_activity_device_monitor_normal
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)

        // 添加时，有空数据
        apiCamera = CameraInfo(state = 3)
        // apiCamera is passed by reference, so everything later written into apiCamera is what
        // gets submitted; a new device starts with state 3.
        apiDeviceAdd =
            ApiDeviceAdd(deviceId = deviceItem?.deviceId, isNvr = 0, camera = apiCamera)

        // 安装点位
        initPoints()

        // The type-info layout and the hidden group switch visibility on this flag, so each mode
        // shows a different set of fields.
        val isAdd = type == 0
        typeInfoLayout.visible { isAdd }
        hiddenGroup.gone { isAdd }
        // In edit mode the title changes and the device's details are requested; the reply arrives
        // in setDevice.
        if (!isAdd) {
            title = this.getString(R.string.iot_title_activity_device_monitor_normal_edit)
            cameraNameTitle.setDrawableRelative(-1)
            playUrlTitle.setDrawableRelative(-1)

            // 若是编辑页，则去请求详情信息
            deviceItem?.let { mPresenter.getDevice(it.deviceId, 0) }
        }
    }

    override fun initListeners() {
        cameraName.resetHintColor()
        playUrl.resetHintColor()

        // 编辑模式下可以修改的内容：运行状态，离线监测，播放顺序
        if (type == 1) {
            // Only edit mode makes status, offline and sort look editable and wires the two
            // pickers; in add mode tapping them does nothing.
            statusText.resetHintColor()
            offlineText.resetHintColor()
            sortText.resetHintColor()
            statusText.rxClick { statusPicker.showPicker(mContext, it) }
            offlineText.rxClick { offlinePicker.showPicker(mContext, it) }
        }

        locationText.rxClick {
            // An empty list means no cached or loaded points yet, so the points are requested
            // again instead of opening an empty picker.
            if (monitorPoints.isEmpty()) {
                mPresenter.requestMonitorPoints(true, true)
            } else {
                pointPicker.showPicker(mContext, it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_device_submit, menu)
        // Any mode other than add renames the submit item to a save label.
        if (type != 0) menu.changeTitle(title = "保存")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            submit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun submit() {
        // Starts true and is set false by any checkEmpty callback; it therefore stays true only
        // when every checked field passes.
        var hasError = true

        // 每行都校验
        cameraName.checkEmpty { hasError = false }
        playUrl.checkEmpty { hasError = false }

        // 编辑则都需要校验
        if (type == 1) {
            statusText.checkEmpty { hasError = false }
            offlineText.checkEmpty { hasError = false }
            sortText.checkEmpty { hasError = false }
        }

        // Stops here and shows the empty-input hint if any field failed.
        if (!hasError) return toast(R.string.common_input_empty_hint)

        // 获取参数（目前只需要对 播放顺序 做校验）
        val name = cameraName.text.toString().trim()
        val url = playUrl.text.toString().trim()
        // Blank or non-numeric text becomes 0. Add mode never reads it, while edit mode rejects 0
        // through the range check below.
        var sort = sortText.text.toString().trim().toIntOrNull()
        if (sort == null) sort = 0

        apiDeviceAdd.name = name
        apiCamera.sourceUrl = url
        if (type == 0) { // 新增
            mPresenter.addDevice(apiDeviceAdd)
        } else { // 编辑
            // Edit mode accepts only 1 to 99: "12" is saved, while "", "0" and "100" only show the
            // sort hint.
            if (sort > 99 || sort <= 0) {
                toast(R.string.iot_device_monitor_camera_sort_hint)
            } else {
                apiCamera.sort = sort
                mPresenter.updateDevice(apiDeviceAdd)
            }
        }
    }

    /**
     * 已有 监测点位信息
     */
    private fun initPoints() {
        // Cached JSON avoids a network call; with no cache, the points are requested without
        // opening the picker.
        if (pointsJson.isNullOrEmpty()) {
            mPresenter.requestMonitorPoints()
        } else {
            val listType = object : TypeToken<List<MonitorPoint>>() {}.type
            // A TypeToken keeps the List<MonitorPoint> element type so Gson builds MonitorPoint
            // objects rather than generic maps.
            val points = GsonConvertUtil.fromJson<List<MonitorPoint>>(pointsJson, listType)
            monitorPoints.addAll(points)
        }
    }

    /**
     * Only the first camera is used; a null or empty camera list leaves the form untouched.
     */
    override fun setDevice(info: DeviceInfo) {
        // 取第一个
        val infoList = info.camera
        if (infoList.isNullOrEmpty()) return
        val camera = info.camera!![0]

        // Copying the server values into apiCamera means a later update resends fields this screen
        // never edits, such as type and isSupportedControl.
        apiCamera.isCheckOffline = camera.isCheckOffline
        apiCamera.isSupportedControl = camera.isSupportedControl
        apiCamera.type = camera.type
        apiCamera.sourceUrl = camera.sourceUrl
        apiCamera.state = camera.state
        apiCamera.sort = camera.sort
        apiCamera.pointId = camera.pointId

        cameraName.text = camera.name
        playUrl.text = camera.sourceUrl
        statusText.text = MonitorState.getName(camera.state)
        offlineText.text = if (camera.isCheckOffline == 1) "是" else "否"
        sortText.text = "${camera.sort ?: 0}"
        // A null state preselects position 0.
        statusPicker.setSelectOptions(camera.state ?: 0)

        // 定位
        locationText.text = camera.pointName
        // Labels hold the ids of named points only, in the same order as pointPicker's filtered
        // list, so the index of the camera's pointId is its picker position; an id that is not
        // found gives -1.
        if (!camera.pointId.isNullOrEmpty() && monitorPoints.isNotEmpty()) {
            val labels = ArrayList<String>()
            for (i in monitorPoints) {
                i.pointName?.let { labels.add(i.pointId ?: "") }
            }
            val index = labels.indexOf(camera.pointId)
            this.pointPicker.setSelectOptions(index)
        }

        offlinePicker.setSelectOptions(camera.isCheckOffline ?: 0)
    }

    override fun setMonitorPoints(list: List<MonitorPoint>, showPicker: Boolean) {
        // The list is replaced in place, but a pointPicker already built keeps its old labels.
        this.monitorPoints.clear()
        this.monitorPoints.addAll(list)

        // 写入缓存，以供下一次使用
        if (list.isNotEmpty()) kvStore.encode("kv_monitor_points", GsonConvertUtil.toJson(list))

        // 根据当前显示的点位名称定位选中项
        val currentPosition = locationText.text.toString()
        // Matches the shown point name against the new names to preselect it; for names [A, B] and
        // shown text B, the index is 1.
        if (currentPosition.isNotEmpty()) {
            val labels = ArrayList<String>()
            for (i in list) {
                i.pointName?.let { labels.add(it) }
            }
            val index = labels.indexOf(currentPosition)
            this.pointPicker.setSelectOptions(index)
        }

        // The picker opens only when the caller asked for it; an empty reply shows a no-points
        // toast instead.
        if (showPicker) {
            if (list.isNotEmpty()) {
                pointPicker.showPicker(mContext, locationText)
            } else {
                toast("暂无点位数据")
            }
        }
    }

    override fun addSuccess() {
        toast(if (type == 0) "新增成功！" else "编辑成功！")

        // Notifies RxBus subscribers before the screen closes.
        RxBus.post(BaseEvent(9001L, null))

        finish()
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        // This error code shows msg in a dialog with a single confirm button; every other code
        // shows a toast.
        if (code == -10086) {
            createDialog(
                "验证提示", msg, positiveText = "确定", onPositive = { }
            ).show()
        } else {
            toast(msg)
        }
    }
}

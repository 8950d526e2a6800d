/*
 * Edits an existing camera device: the CameraInfo passed in the intent fills the form, and an
 * editable copy (apiCamera) is wrapped in apiDeviceAdd for sending. Each picker's callback writes
 * its chosen index straight into apiCamera, and saveCamera adds the name, channel and sort before
 * handing apiDeviceAdd to the presenter's updateDevice. Monitor points come from an MMKV JSON
 * cache when one exists, or else from the presenter, whose reply arrives in setMonitorPoints and
 * refreshes the cache. initEventAndData must run before any save or picker callback, because it
 * creates the lateinit apiCamera and apiDeviceAdd.
 */
package com.pelnevik.building.iot.ui.activity

import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.resetHintColor
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.contract.DeviceMonitorCameraAddContract
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.protocol.CameraInfo
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.presenter.DeviceMonitorCameraAddPresenter
import com.google.gson.reflect.TypeToken
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.GsonConvertUtil
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
    host = "iot",
    path = "device/monitor/cameraModify",
    desc = "物联-设备-监控-摄像头编辑",
)
@AndroidEntryPoint
class IotDeviceMonitorCameraModifyActivity :
    Hilt_IotDeviceMonitorCameraModifyActivity<DeviceMonitorCameraAddPresenter>(),
    DeviceMonitorCameraAddContract.View {

    /**
     * Uses the typed getParcelableExtra on API 33 and later, and the untyped call with a safe cast
     * on older versions; either way it is null when no "DATA" extra of this type is present.
     */
    private val cameraInfo: CameraInfo? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", CameraInfo::class.java)
        } else {
            intent.getParcelableExtra("DATA") as? CameraInfo
        }
    }

    /**
     * Both are set only in initEventAndData; saveCamera and the picker callbacks write into them
     * and would throw if they ran before it.
     */
    private lateinit var apiCamera: CameraInfo
    private lateinit var apiDeviceAdd: ApiDeviceAdd

    private val nameInput: EditText by lazy { findViewById(R.id.tv_camera_name) }
    private val channelView: TextView by lazy { findViewById(R.id.tv_channel) }

    /**
     * Both empty checks run before the single toast, so each field gets its checkEmpty callback.
     * Sort must parse to 1..99: "abc" becomes 0 and "100" exceeds 99, so both are rejected, while
     * "5" passes.
     */
    private fun saveCamera() {
        var isValid = true
        nameInput.checkEmpty { isValid = false }
        sortInput.checkEmpty { isValid = false }
        if (!isValid) {
            toast(this@IotDeviceMonitorCameraModifyActivity, R.string.common_input_empty_hint)
            return
        }
        val name = nameInput.text.toString().trim()
        val channel = channelView.text.toString().trim()
        val sort = sortInput.text.toString().trim().toIntOrNull() ?: 0
        if (sort > 99 || sort <= 0) {
            toast(this@IotDeviceMonitorCameraModifyActivity, R.string.iot_device_monitor_camera_sort_hint)
            return
        }

        apiDeviceAdd.name = name
        // A blank channel label is sent as null rather than an empty string.
        apiCamera.channelNo = channel.ifEmpty { null }
        apiCamera.sort = sort
        // apiCamera was passed as the camera of apiDeviceAdd, so the picker choices made earlier
        // are in the request without further copying.
        this@IotDeviceMonitorCameraModifyActivity.mPresenter.updateDevice(apiDeviceAdd)
    }

    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Shared list indexed by pointPicker's callback and the preselection code; it is only ever
     * refilled, never replaced.
     */
    private val monitorPoints = ArrayList<MonitorPoint>()

    /**
     * A cached list is parsed synchronously and is available to initEventAndData; otherwise the
     * request is asynchronous and the list stays empty until setMonitorPoints runs.
     */
    private fun initMonitorPoints() {
        if (monitorPointsJson.isNullOrEmpty()) {
            mPresenter.requestMonitorPoints()
        } else {
            val type = object : TypeToken<List<MonitorPoint>>() {}.type
            val list = GsonConvertUtil.fromJson<List<MonitorPoint>>(monitorPointsJson, type)
            monitorPoints.addAll(list)
        }
    }

    /**
     * Read once per activity, so a cache written later by setMonitorPoints is not seen again here;
     * the key matches the one written there.
     */
    private val monitorPointsJson: String? by lazy { mmkv.decodeString("kv_monitor_points", null) }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        toast(this@IotDeviceMonitorCameraModifyActivity, msg)
    }

    override fun addSuccess() {
        super.addSuccess()
    }

    override fun setChannel(list: List<String>, showPicker: Boolean) {
        super.setChannel(list, showPicker)
    }

    override fun setMonitorPoints(
        list: List<MonitorPoint>,
        showPicker: Boolean
    ) {
        // The list is refilled before the picker is touched, so a pointPicker first built by the
        // setSelectOptions call below gets these labels.
        monitorPoints.clear()
        monitorPoints.addAll(list)
        if (list.isNotEmpty()) {
            // Empty replies are not cached, so the next screen requests again instead of trusting
            // an empty cache.
            mmkv.encode("kv_monitor_points", GsonConvertUtil.toJson(list))
        }
        // 选中点位
        val selected = locationView.text.toString()
        if (selected.isNotEmpty() && list.isNotEmpty()) {
            val names = list.map { it.pointName }
            // Matching is by display name; when nothing matches, indexOf gives -1 and that is
            // passed on as is.
            val indexOf = names.indexOf(selected)
            pointPicker.setSelectOptions(indexOf)
        }
        if (showPicker) {
            if (list.isNotEmpty()) {
                pointPicker.showPicker(mContext, locationView)
            } else {
                toast(this, "暂无点位数据")
            }
        }
    }

    private val locationView: TextView by lazy { findViewById(R.id.tv_location) }
    /**
     * Labels are copied when the picker is first built, so later changes to
     * monitorPoints do not reach them.
     */
    private val pointPicker: OptionsPickerView<*> by lazy {
        // The option index maps back into monitorPoints, so the pointId stored and the label shown
        // come from the same entry.
        createOptionsPicker(
            "选择安装点位",
            monitorPoints.map { it.pointName ?: "" }
        ) { options, v: View ->
            apiCamera.pointId = monitorPoints[options].pointId
            with(v as TextView) {
                text = monitorPoints[options].pointName
            }
        }
    }

    private val offlineView: TextView by lazy { findViewById(R.id.tv_offline) }
    private val offlinePicker: OptionsPickerView<*> by lazy {
        // Index 0 is "否" and 1 is "是", so the stored isCheckOffline matches the == 1 checks in
        // initEventAndData.
        createOptionsPicker("开启离线监测", yesNoItems) { options, v ->
            apiCamera.isCheckOffline = options
            with(v as TextView) {
                text = yesNoItems[options]
            }
        }
    }

    private val ptzView: TextView by lazy { findViewById(R.id.tv_ptz) }
    private val ptzPicker: OptionsPickerView<*> by lazy {
        createOptionsPicker(
            "支持云台控制",
            yesNoItems
        ) { options, v ->
            apiCamera.isSupportedControl = options
            with(v as TextView) {
                text = yesNoItems[options]
            }
        }
    }

    private val statusView: TextView by lazy { findViewById(R.id.tv_status) }
    private val sortInput: EditText by lazy { findViewById(R.id.tv_sort) }

    private val statusItems: List<String> by lazy {
        resources.getStringArray(R.array.iot_array_device_status).toList()
    }
    /**
     * The chosen index in the status string array becomes apiCamera.state directly.
     */
    private val statePicker: OptionsPickerView<*> by lazy {
        createOptionsPicker(
            "运行状态",
            statusItems
        ) { options, v ->
            apiCamera.state = options
            with(v as TextView) {
                text = statusItems[options]
            }
        }
    }

    companion object {
        /**
         * The order is fixed: each item's index equals the 0/1 flag value that the pickers store.
         */
        val yesNoItems: List<String> = listOf("否", "是")
    }

    override fun modifySuccess() {
        toast(this@IotDeviceMonitorCameraModifyActivity, "编辑成功！")
        RxBus.post(BaseEvent<Any>(9002L, null))
        finish()
    }

    override fun initListeners() {
        nameInput.resetHintColor()
        sortInput.resetHintColor()
        statusView.rxClick {
            statePicker.showPicker(mContext, statusView)
        }

        ptzView.rxClick {
            ptzPicker.showPicker(mContext, ptzView)
        }

        offlineView.rxClick {
            offlinePicker.showPicker(mContext, offlineView)
        }

        // With no points loaded yet, tapping asks the presenter with both flags true, and the
        // reply reaches setMonitorPoints; otherwise the built picker opens at once.
        locationView.rxClick {
            if (monitorPoints.isEmpty()) {
                mPresenter.requestMonitorPoints(true, true)
            } else {
                pointPicker.showPicker(mContext, locationView)
            }
        }
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        // Copies every editable field except deviceId, which goes on the wrapper; without an
        // intent extra all fields start as null.
        apiCamera = CameraInfo(
            name = cameraInfo?.name,
            channelNo = cameraInfo?.channelNo,
            state = cameraInfo?.state,
            isSupportedControl = cameraInfo?.isSupportedControl,
            isCheckOffline = cameraInfo?.isCheckOffline,
            pointId = cameraInfo?.pointId,
            type = cameraInfo?.type,
            sort = cameraInfo?.sort,
        )
        apiDeviceAdd = ApiDeviceAdd(
            deviceId = cameraInfo?.deviceId,
            camera = apiCamera
        )
        // Runs before the form is filled, so cached points are already in monitorPoints for the
        // pointId preselection below.
        initMonitorPoints()
        cameraInfo?.run {
            nameInput.setText(name)
            channelView.text = channelNo?.toString() ?: ""
            statusView.text = MonitorState.getName(state)
            statePicker.setSelectOptions(
                if (state in 0..2) state ?: 0 else 0
            )
            // Without control ability the PTZ row cannot be clicked, so its picker can't change
            // isSupportedControl.
            val controlAbility = this.isControlAbility == 1
            ptzView.text = if (isSupportedControl == 1) "是" else "否"
            ptzPicker.setSelectOptions(if (isSupportedControl == 1) 1 else 0)
            ptzView.run {
                isEnabled = controlAbility
                isClickable = controlAbility
                if (!controlAbility) setDrawableRelative(
                    0,
                    0,
                    -1,
                    0
                ) // 没有控制权限的时候隐藏右侧图标
            }
            offlineView.text = if (isCheckOffline == 1) "是" else "否"
            offlinePicker.setSelectOptions(if (isCheckOffline == 1) 1 else 0)
            sortInput.setText(sort.toString())
            // The pointId is preselected only when cached points were loaded; the label is shown
            // from pointName either way.
            if (!pointId.isNullOrEmpty() && monitorPoints.isNotEmpty()) {
                val indexOf = monitorPoints.map { it.pointId }.indexOf(pointId)
                pointPicker.setSelectOptions(indexOf)
            }
            locationView.text = pointName
        }
    }

    override fun getLayout(): Int = R.layout.iot_activity_device_monitor_camera_modify

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_device_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The save menu item only starts validation; the activity closes later in
            // modifySuccess after the presenter reports success.
            R.id.action_save -> {
                saveCamera()
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }
}

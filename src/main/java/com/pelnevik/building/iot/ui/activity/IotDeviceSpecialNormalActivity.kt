/*
 * Runs one form for creating or editing a special device, using intent extras: "TYPE" (0 creates,
 * any other value edits), "KEY" (device kind, default 3) and "DATA" (the existing DeviceItem).
 * Every field value is gathered into a single ApiSpecialControl. initEventAndData creates it, and
 * the status picker, setDevice and submit fill it in before it goes to the presenter's addDevice
 * or updateDevice along with KEY. In edit mode the presenter loads current values into setDevice.
 * On success, addSuccess posts BaseEvent 9001 and finishes.
 */
package com.pelnevik.building.iot.ui.activity

import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.resetHintColor
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.DeviceType
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.contract.DeviceSpecialContract
import com.pelnevik.building.iot.data.api.ApiSpecialControl
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.SpecialInfo
import com.pelnevik.building.iot.presenter.DeviceSpecialPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.rx.RxBus
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 特殊设备公用页面
 *
 */
@RouterAnno(
    host = "iot",
    path = "device/special/normal",
    desc = "物联-设备-新增特种设备"
)
@AndroidEntryPoint
class IotDeviceSpecialNormalActivity : Hilt_IotDeviceSpecialNormalActivity<DeviceSpecialPresenter>(),
    DeviceSpecialContract.View {

    /**
     * Only type 1 turns on the status picker and the status and sort checks. Other non-zero values
     * still edit, but skip those checks.
     */
    private val type by lazy { intent.getIntExtra("TYPE", 0) }
    /**
     * API 33 and later use the typed getter. Older versions cast, giving null when the extra is
     * missing or of another type. A null item leaves the control's id null and skips the edit-mode
     * load.
     */
    private val deviceItem by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("DATA", DeviceItem::class.java)
        } else intent.getParcelableExtra("DATA") as? DeviceItem
    }

    private val nameInput by lazy { findViewById<EditText>(R.id.tv_device_name) }
    private val nameTitle by lazy { findViewById<TextView>(R.id.tv_device_name_title) }
    private val snInput by lazy { findViewById<EditText>(R.id.tv_device_sn) }
    private val snTitle by lazy { findViewById<TextView>(R.id.tv_device_sn_title) }
    private val typeView by lazy { findViewById<TextView>(R.id.tv_device_type) }
    private val extraInfo by lazy { findViewById<ConstraintLayout>(R.id.cl_extra_info) }
    private val statusView by lazy { findViewById<TextView>(R.id.tv_status) }
    private val sortInput by lazy { findViewById<EditText>(R.id.tv_sort) }
    private val remarkInput by lazy { findViewById<EditText>(R.id.tv_remark) }

    /**
     * Used for the displayed type name and passed unchanged to every presenter call.
     */
    private val key by lazy { intent.getIntExtra("KEY", 3) }

    private val statusOptions by lazy { resources.getStringArray(R.array.iot_array_special_status).toList() }

    /**
     * Created on the first showPicker or on setDevice. The chosen index is stored as the control's
     * state, and its label goes into the clicked view through getSafe.
     */
    private val picker by lazy {
        createOptionsPicker(items = statusOptions) { state, view ->
            apiControl.state = state
            (view as TextView).text = statusOptions.getSafe(state)
        }
    }

    /**
     * Must be assigned in initEventAndData before the picker callback, submit or setDevice touch
     * it.
     */
    private lateinit var apiControl: ApiSpecialControl

    override fun getLayout() = R.layout.iot_activity_device_special_normal

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        // In create mode there is usually no DeviceItem, so the id is null.
        apiControl = ApiSpecialControl(deviceItem?.deviceId)

        val deviceName = DeviceType.getName(key)
        typeView.text = deviceName
        nameInput.setText(deviceItem?.name)
        val flagCreate = type == 0

        setTitle((if (flagCreate) "新增" else "编辑") + deviceName)
        // The extra-info section is hidden when creating.
        extraInfo.gone { flagCreate }

        if (!flagCreate) {
            nameTitle.setDrawableRelative(-1)
            snTitle.setDrawableRelative(-1)
            // The reply arrives asynchronously in setDevice.
            deviceItem?.let { mPresenter.getDevice(it.deviceId, key) }
        }
    }

    override fun initListeners() {
        nameInput.resetHintColor()
        snInput.resetHintColor()

        if (type == 1) {
            statusView.resetHintColor()
            sortInput.resetHintColor()

            statusView.rxClick {
                picker.showPicker(mContext, it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_device_submit, menu)
        // In edit mode, the first menu item is relabelled as save.
        if (type != 0) {
            menu.changeTitle(0, "保存")
        }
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
        // The lambdas only clear the flag, so every field is checked before a single toast is
        // shown.
        var flagCheck = true
        nameInput.checkEmpty { flagCheck = false }
        snInput.checkEmpty { flagCheck = false }
        if (type == 1) {
            statusView.checkEmpty { flagCheck = false }
            sortInput.checkEmpty { flagCheck = false }
        }

        if (!flagCheck) {
            toast(R.string.common_input_empty_hint)
            return
        }


        val name = nameInput.text.toString().trim()
        val sn = snInput.text.toString().trim()
        // Non-numeric text becomes 0. For example, "12a" gives 0, while "150" stays 150 and is
        // then rejected below.
        val sort = sortInput.text.toString().trim().toIntOrNull() ?: 0
        val remark = remarkInput.text.toString().trim()

        apiControl.name = name
        apiControl.code = sn
        // Create sends only name and code, plus any state already on the control. Sort and remarks
        // are not set.
        if (type == 0) {
            mPresenter.addDevice(apiControl, key)
        } else if (sort in 0..99) {
            apiControl.sort = sort
            apiControl.remarks = remark
            mPresenter.updateDevice(apiControl, key)
        } else {
            toast(R.string.iot_device_special_label_sort_hint)
        }
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * Called after both add and update succeed. Event 9001 also closes the monitor-type list page
     * listening on RxBus.
     */
    override fun addSuccess() {
        val msg = if (type == 0) "新增成功！" else "编辑成功！"
        toast(msg)
        RxBus.post(BaseEvent(9001L, null))
        finish()
    }

    /**
     * Both the control and the views are filled, so saving without edits resends the loaded
     * values. A null state selects picker option 0, and a null sort shows "0".
     */
    override fun setDevice(info: SpecialInfo) {
        with(apiControl) {
            name = info.name
            code = info.code
            state = info.state
            sort = info.sort
            remarks = info.remarks
        }

        with(receiver = nameInput) { setText(info.name) }
        with(receiver = snInput) { setText(info.code) }
        with(receiver = statusView) { setText(MonitorState.getName(info.state)) }
        with(receiver = picker) { setSelectOptions(info.state ?: 0) }
        with(receiver = sortInput) { setText((info.sort ?: 0).toString()) }
        with(receiver = remarkInput) { setText(info.remarks) }
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }
}

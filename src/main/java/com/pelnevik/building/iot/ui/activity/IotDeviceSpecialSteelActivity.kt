/*
 * Form screen that either adds a wire rope to a device or edits an existing one, chosen by the
 * TYPE extra, where 0 means add and 1 means edit. The ID extra gives the device for a new rope,
 * and the DATA extra carries the WireRopeItem being edited. In edit mode, initEventAndData fills
 * the type label, name and code fields from that item and seeds selectedType, and the picker
 * updates selectedType as the user chooses. Save validates the three fields, builds an
 * ApiWireRopeControl and hands it to the presenter's addDevice or updateDevice. addSuccess then
 * posts a bus event and closes the screen.
 */
package com.pelnevik.building.iot.ui.activity

import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.common.ext.resetHintColor
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.DeviceWireRopeContract
import com.pelnevik.building.iot.data.api.ApiWireRopeControl
import com.pelnevik.building.iot.data.protocol.WireRopeItem
import com.pelnevik.building.iot.presenter.DeviceWireRopePresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.rx.RxBus
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(host = "iot", path = "device/special/steel", desc = "物联-设备-钢缆")
class IotDeviceSpecialSteelActivity : Hilt_IotDeviceSpecialSteelActivity<DeviceWireRopePresenter>(), DeviceWireRopeContract.View {
    
    /**
     * A missing TYPE extra defaults to 0, so the screen opens in add mode.
     */
    private val type by lazy {
        intent.getIntExtra("TYPE", 0)
    }
    private val deviceId by lazy {
        intent.getStringExtra("ID")
    }
    private val steelItem by lazy {
        // API 33 added the typed getParcelableExtra overload; older releases use the untyped call
        // with a safe cast, so a missing or differently typed extra yields null.
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", WireRopeItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? WireRopeItem
        }
    }
    private val typeTitle by lazy {
        findViewById<TextView>(R.id.tv_type_title)
    }
    private val typeView by lazy {
        findViewById<TextView>(R.id.tv_type)
    }
    private val nameTitle by lazy {
        findViewById<TextView>(R.id.tv_name_title)
    }
    private val name by lazy {
        findViewById<EditText>(R.id.tv_name)
    }
    private val snTitle by lazy {
        findViewById<TextView>(R.id.tv_sn_title)
    }
    private val sn by lazy {
        findViewById<EditText>(R.id.tv_sn)
    }
    private val typeList by lazy {
        resources.getStringArray(R.array.iot_array_steel_type).toList()
    }
    private val typePicker by lazy {
        // The callback records the chosen index and writes the matching typeList entry into the
        // clicked view, which is typeView when the picker is opened from initListeners.
        createOptionsPicker(items = typeList) { position, view ->
            selectedType = position
            (view as TextView).text = typeList.getSafe(position)
        }
    }
    
    // index of the chosen entry in typeList
    private var selectedType: Int = 0
    
    
    override fun addSuccess() {
        toast(if (type == 0) "新增成功！" else "编辑成功！")
        // Posts a BaseEvent with code 9004 and no payload before the screen finishes.
        RxBus.post(BaseEvent<Any>(9004L, null))
        finish()
    }
    
    override fun getLayout(): Int {
        return R.layout.iot_activity_device_special_steel
    }
    
    override fun hideProgress() {
        dismissLoading()
    }
    
    override fun initEventAndData() {
        setTitle(if (type == 1) R.string.iot_special_steel_modify else R.string.iot_special_steel_add)
        setAppBarLineVisibility(false)
        if (type == 1) {
            typeTitle.setDrawableRelative(left = -1)
            nameTitle.setDrawableRelative(left = -1)
            snTitle.setDrawableRelative(left = -1)
            
            // Only a stored type of 1 shows the main rope label; any other value, including a null
            // item or null type, shows the secondary label.
            typeView.text = if (steelItem?.type == 1) "主钢缆" else "副钢缆"
            name.setText(steelItem?.name)
            sn.setText(steelItem?.code)
            // Stored types are 1-based, while picker indices are 0-based. Type 2 gives index 1,
            // and a null type falls back to 1, giving index 0; save adds the 1 back.
            selectedType = (steelItem?.type ?: 1) - 1
        }
    }
    
    override fun initListeners() {
        typeView.resetHintColor()
        name.resetHintColor()
        sn.resetHintColor()
        // The clicked view is passed to the picker so that its callback writes the chosen label
        // into typeView.
        typeView.rxClick {
            typePicker.showPicker(mContext, it)
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_device_save, menu)
        return true
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_save -> {
                save()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    
    private fun save() {
        var isOk = true
        // Every checkEmpty runs even after an earlier one fails, so all three fields are checked
        // before the single toast is shown.
        typeView.checkEmpty { isOk = false }
        name.checkEmpty { isOk = false }
        sn.checkEmpty { isOk = false }
        if (!isOk) {
            toast(R.string.common_input_empty_hint)
            return
        }
        val nameString = name.text.toString().trim()
        val codeString = sn.text.toString().trim()
        // Add mode sends the device id from the ID extra, while edit mode uses the deviceId stored
        // on the edited item. The list screen's edit route passes only DATA and TYPE. Both paths
        // send selectedType + 1, so picker index 0 becomes type 1.
        if (this.type == 0) {
            mPresenter.addDevice(ApiWireRopeControl(deviceId = deviceId, type = selectedType + 1,
                name = nameString, code = codeString))
        } else {
            mPresenter.updateDevice(ApiWireRopeControl(deviceId = steelItem?.deviceId, type = selectedType + 1,
                name = nameString, code = codeString))
        }
    }
    
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }
    
    override fun showProgress() {
        showLoading()
    }
    
}

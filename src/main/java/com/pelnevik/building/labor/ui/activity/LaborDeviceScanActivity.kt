/*
 * Confirms and submits a device found by QR scan. The serial number and type arrive as KEY and
 * TYPE extras; the user enters a name and, for type 1001 only, picks an entry direction from a
 * picker. The submit menu action validates these values and passes them to mPresenter.addDevice.
 * The View callbacks below show and hide loading, toast errors and, in addSuccess, post a
 * BaseEvent on RxBus before closing the screen.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborDeviceAddContract
import com.pelnevik.building.labor.presenter.LaborDeviceAddPresenter
import com.dortanor.base.core.ext.getString
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.rx.RxBus
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LaborDeviceScanActivity :
    Hilt_LaborDeviceScanActivity<LaborDeviceAddPresenter>(),
    LaborDeviceAddContract.View {

    private val inOutView by lazy {
        findViewById<TextView>(R.id.tv_in_out)
    }

    private val inOutOptions by lazy {
        resources.getStringArray(R.array.labor_array_in_out).toList()
    }

    /**
     * Built on the first click, with the current direction as the preselected index; the callback
     * stores the chosen index and writes its label into the clicked view.
     */
    private val inOutPicker by lazy {
        createOptionsPicker("进出方向", inOutOptions, direction) { options1, v ->
            direction = options1
            (v as TextView).text = inOutOptions[options1]
        }
    }

    /**
     * -1 means no direction has been chosen yet; submitDevice rejects it for type 1001 and passes
     * it through unchanged for other types.
     */
    private var direction = -1

    private val snHintView by lazy {
        findViewById<TextView>(R.id.tv_sn_hint)
    }

    private val snView by lazy {
        findViewById<TextView>(R.id.tv_sn)
    }

    private val pageType: Int by lazy {
        // Defaults to 1001 when the extra is absent, so the face layout is shown.
        intent.getIntExtra("TYPE", 1001)
    }

    private val snExtra: String? by lazy {
        intent.getStringExtra("KEY")
    }

    private val deviceNameInput by lazy {
        findViewById<EditText>(R.id.tv_device_name)
    }

    private val deviceNameLine by lazy {
        findViewById<View>(R.id.line_device_name)
    }

    private val inOutTitleView by lazy {
        findViewById<TextView>(R.id.tv_in_out_title)
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_device_scan
    }

    override fun initEventAndData() {
        setTitle(
            if (pageType == 1001) { R.string.labor_device_scan_face } else { R.string.labor_device_scan_tv } )
        // The name divider and the direction row appear only for type 1001.
        deviceNameLine.isVisible = pageType == 1001
        inOutTitleView.isVisible = pageType == 1001
        inOutView.isVisible = pageType == 1001

        snView.text = snExtra
        snHintView.text = "sp_login_project_name".getString()
    }

    override fun initListeners() {
        inOutView.rxViewClick {
            // The keyboard is closed first so it does not cover the picker.
            InputMethodUtil.hiddenInputMethod(mContext)
            inOutPicker.show(inOutView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_device_add, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_submit -> {
                submitDevice()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun addSuccess() {
        toast("添加成功")
        // The event carries code 7003 and the page type, so RxBus listeners can tell which device
        // type was added.
        RxBus.post(BaseEvent(7003L, pageType))
        finish()
    }

    /**
     * 添加设备
     */
    private fun submitDevice() {
        // Checks run in the order name, serial number, direction, and stop at the first failure
        // with a toast; a name of only spaces passes, because it is not trimmed.
        val name = deviceNameInput.text.toString()
        if (name.isEmpty()) {
            toast("请输入设备名称")
            return
        }
        val sn = snExtra
        if (sn.isNullOrEmpty()) {
            toast("设备序列号不能为空")
            return
        }
        if (pageType == 1001 && direction == -1) {
            toast("请选择进出方向")
            return
        }
        mPresenter.addDevice(pageType, name, sn, direction)
    }
}

/*
 * Shows a form for adding a device whose kind comes from the TYPE extra, with 1001 as the default.
 * Kind 1001 gets its own title, shows the serial line and the in/out direction picker, and must
 * have a direction chosen; every kind needs a name and a serial number. Submitting validates these
 * fields in order, stops at the first failure with a toast, and otherwise passes them to the
 * presenter. On success it posts event 7003 carrying the kind on RxBus and closes.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborDeviceAddContract
import com.pelnevik.building.labor.presenter.LaborDeviceAddPresenter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LaborDeviceAddActivity : Hilt_LaborDeviceAddActivity<LaborDeviceAddPresenter>(),
    LaborDeviceAddContract.View {

    override fun getLayout(): Int = R.layout.labor_activity_device_add

    override fun initEventAndData() {
        setAppBarLineVisibility(false)

        setTitle(
            when (type) {
                1001 -> R.string.labor_device_add_face
                1002 -> R.string.labor_device_add_tv
                else -> R.string.labor_device_add_training
            }
        )

        // Only kind 1001 shows the serial divider, the direction title and the direction field;
        // other kinds hide all three.
        val isFace = type == 1001
        snLine.visible { isFace }
        inOutTitle.visible { isFace }
        inOut.visible { isFace }
    }

    override fun initListeners() {
        // Opens the direction picker anchored on the tapped view. A pick stores its index in
        // direction and writes the option text into that view.
        inOut.rxClick {
            picker.showPicker(mContext, it)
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
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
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
        // The event is posted before finish, with the device kind as its payload.
        RxBus.post(BaseEvent(7003L, type))
        finish()
    }

    /**
     * Read lazily from the intent, first in initEventAndData when the title is chosen; when the
     * extra is absent it defaults to 1001.
     */
    private val type: Int by lazy {
        intent.getIntExtra(
            "TYPE",
            1001
        )
    }
    private val snLine: View by lazy { findViewById(R.id.line_device_sn) }
    private val inOutTitle: TextView by lazy { findViewById(R.id.tv_in_out_title) }
    private val inOut: TextView by lazy { findViewById(R.id.tv_in_out) }
    private val nameInput: EditText by lazy { findViewById(R.id.tv_device_name) }
    private val snInput: EditText by lazy { findViewById(R.id.tv_device_sn) }

    // 进出方向
    private var direction: Int = -1
    /**
     * These option texts serve both as the picker items and as the labels written back after a
     * pick, so a pick's index maps directly into this list.
     */
    private val inOutOptions: List<String> by lazy {
        resources.getStringArray(R.array.labor_array_in_out).toList()
    }
    /**
     * Built on first use with the current direction as its initial option. Its callback is the
     * only code that changes direction from -1.
     */
    private val picker: OptionsPickerView<String> by lazy {
        createOptionsPicker(
            items = inOutOptions,
            option = direction
        ) { position, textView ->
            direction = position
            (textView as TextView).text = inOutOptions[position]
        }
    }

    /**
     * 提交设备数据到后台
     */
    private fun submitDevice() {
        val name = nameInput.text.toString()
        if (name.isEmpty()) {
            toast("请输入设备名称")
            return
        }
        val sn = snInput.text.toString()
        if (sn.isEmpty()) {
            toast("请输入设备序列号")
            return
        }
        // Only kind 1001 needs a direction, so other kinds are submitted with direction still -1.
        if (type == 1001) {
            if (direction == -1) {
                toast("请选择进出方向")
                return
            }
        }
        mPresenter.addDevice(type, name, sn, direction)
    }

}

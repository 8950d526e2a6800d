/*
 * Shows one labor device, loaded by the presenter from the TYPE and ID intent extras, and lets a
 * user holding the permission checked in hasPermission edit and save it. initEventAndData sets the
 * title, visibility and edit locks, then asks the presenter for the device, which comes back
 * through setDevice. setDevice stores it in currentDevice and inflates a stub for the type. The
 * pickers and the signal list write choices straight into currentDevice. The submit menu item
 * copies the text fields into it and sends it to the presenter. On updateSuccess the activity
 * shows a toast, posts an RxBus event carrying the type, and finishes.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.setEditable
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborDeviceDetailContract
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.pelnevik.building.labor.data.protocol.LaborDeviceSignal
import com.pelnevik.building.labor.presenter.LaborDeviceDetailPresenter
import com.pelnevik.building.labor.ui.adapter.LaborDeviceSourceAdapter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.onClick
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.tencent.mmkv.MMKV

import dagger.hilt.android.AndroidEntryPoint

/** 设备详情 */
@AndroidEntryPoint
class LaborDeviceDetailActivity : Hilt_LaborDeviceDetailActivity<LaborDeviceDetailPresenter>(), LaborDeviceDetailContract.View {

    /**
     * When the TYPE extra is missing this defaults to 1001, so the face branch runs in initView,
     * bindDevice and saveDevice.
     */
    private val type: Int by lazy { intent.getIntExtra("TYPE", 1001) }
    private val deviceId: String? by lazy { intent.getStringExtra("ID") }

    private val lineDeviceSn: View by lazy { findViewById(R.id.line_device_sn) }
    private val tvInOutTitle: TextView by lazy { findViewById(R.id.tv_in_out_title) }
    private val tvInOut: TextView by lazy { findViewById(R.id.tv_in_out) }
    private val deviceNameEdit: EditText by lazy { findViewById(R.id.tv_device_name) }
    private val deviceSnEdit: EditText by lazy { findViewById(R.id.tv_device_sn) }

    /**
     * A ViewStub can be inflated only once, so bindDevice expects a single setDevice call for each
     * activity.
     */
    private val faceStub: ViewStub by lazy { findViewById(R.id.viewStub) }// 人脸
    private val signalStub: ViewStub by lazy { findViewById(R.id.viewStubScreen) } // 电视

    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Delegated to MMKV under this key, so each hasPermission call reads the stored set again and
     * gets an empty set if nothing was saved.
     */
    private var userPermission: Set<String> by mmkv.stringSet("kv_user_permissions", emptySet())

    override fun getDarkTheme() = R.style.DarkTheme_WhiteToolBar

    override fun getLayout(): Int = R.layout.labor_activity_device_detail

    private val inOutOptions: List<String> by lazy { resources.getStringArray(R.array.labor_array_in_out).toList() }
    /**
     * Built lazily on first access, so the preselected option is whatever currentDevice?.inOrOut
     * is at that moment. Picking position 1 stores 1 in inOrOut and shows inOutOptions[1] on the
     * clicked view.
     */
    private val inOutPicker: OptionsPickerView<String> by lazy {
        // title left at its default
        createOptionsPicker(items = inOutOptions, option = currentDevice?.inOrOut) { position, view ->
            currentDevice?.inOrOut = position
            (view as TextView).text = inOutOptions[position]
        }
    }

    private val distanceOptions: List<String> by lazy { resources.getStringArray(R.array.labor_array_distance).toList() }
    /**
     * The device stores the selected index, not the label, so identifyDistance always refers to a
     * position in distanceOptions.
     */
    private val distancePicker: OptionsPickerView<String> by lazy {
        createOptionsPicker("识别距离", distanceOptions) { position, view ->
            currentDevice?.identifyDistance = position
            (view as TextView).text = distanceOptions[position]
        }
    }

    private val onOffOptions: List<String> by lazy { resources.getStringArray(R.array.labor_array_on_off).toList() }
    /**
     * onOffOptions is shared by the stranger, helmet and living pickers, so those three fields
     * hold indexes into the same array.
     */
    private val strangerPicker: OptionsPickerView<String> by lazy {
        createOptionsPicker("陌生人识别", onOffOptions) { position, view ->
            currentDevice?.recStrangerType = position
            (view as TextView).text = onOffOptions[position]
        }
    }
    private val helmetPicker: OptionsPickerView<String> by lazy {
        createOptionsPicker("安全帽识别", onOffOptions) { position, view ->
            currentDevice?.identifyHelmet = position
            (view as TextView).text = onOffOptions[position]
        }
    }
    private val faceCountOptions: List<String> by lazy { resources.getStringArray(R.array.labor_array_face_count).toList() }
    private val faceCountPicker: OptionsPickerView<String> by lazy {
        createOptionsPicker("人脸检测", faceCountOptions) { position, view ->
            currentDevice?.multiplayerDetection = position
            (view as TextView).text = faceCountOptions[position]
        }
    }
    private val livingPicker: OptionsPickerView<String> by lazy {
        createOptionsPicker("活体检测", onOffOptions) { position, view ->
            currentDevice?.livingDetect = position
            (view as TextView).text = onOffOptions[position]
        }
    }
    /**
     * Stays null until the face stub is inflated, and saveDevice then treats it as empty input.
     */
    private var thresholdEdit: EditText? = null

    /**
     * Starts with no data and is filled only in the 1002 branch. saveDevice reads its data to
     * build the signal list.
     */
    private val sourceAdapter: LaborDeviceSourceAdapter by lazy { LaborDeviceSourceAdapter(null) } // 输出源
    /**
     * Stays null until setDevice runs, so picker callbacks do nothing and saveDevice returns early
     * before the device arrives.
     */
    private var currentDevice: LaborDeviceItem? = null

    /**
     * initView runs before the request so the title, visibility and edit locks are in place before
     * any data is bound.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        initView()
        mPresenter.requestDevice(type, deviceId)
    }

    /**
     * Click handlers are attached in bindDevice instead, because the stub views they need exist
     * only after the device arrives.
     */
    override fun initListeners() {

    }

    private fun initView() {
        // 1001 uses the face layout and 1002 uses the signal layout. Any other value gets only the
        // title plus the name and sn fields.
        val titleId = when (type) {
            1001 -> R.string.labor_device_detail_face
            1002 -> R.string.labor_device_detail_tv
            else -> R.string.labor_device_detail_training
        }
        setTitle(titleId)
        val isFace = type == 1001
        lineDeviceSn.visible { isFace }
        tvInOutTitle.visible { isFace }
        tvInOut.visible { isFace }
        // This locks only name and sn here. The threshold field does not exist yet and is locked
        // in bindDevice, and the save action is hidden in onCreateOptionsMenu.
        if (!hasPermission()) {
            disableEdits()
        }
    }

    override fun setDevice(device: LaborDeviceItem) {
        currentDevice = device
        bindDevice(device)
    }

    private fun bindDevice(item: LaborDeviceItem) {
        deviceNameEdit.setText(item.name)
        deviceSnEdit.setText(item.sn)
        // Each label is looked up by the device's stored index in its options array.
        tvInOut.text = inOutOptions.getSafe(item.inOrOut)
        when (type) {
            1001 -> {
                val view = faceStub.inflate()
                thresholdEdit = view.findViewById(R.id.tv_threshold)
                val distanceText: TextView = view.findViewById(R.id.tv_distance)
                val strangerText: TextView = view.findViewById(R.id.tv_stranger)
                val helmetText: TextView = view.findViewById(R.id.tv_safety_hat)
                val detectionText: TextView = view.findViewById(R.id.tv_detection)
                val livingText: TextView = view.findViewById(R.id.tv_live)
                thresholdEdit?.setText(item.identifyScores.toString())
                distanceText.text = distanceOptions.getSafe(item.identifyDistance)
                strangerText.text = onOffOptions.getSafe(item.recStrangerType)
                helmetText.text = onOffOptions.getSafe(item.identifyHelmet)
                detectionText.text = faceCountOptions.getSafe(item.multiplayerDetection)
                livingText.text = onOffOptions.getSafe(item.livingDetect)
                // Without permission, the rows get no click handlers, so their values can be seen
                // but not changed.
                if (hasPermission()) {
                    tvInOut.rxClick { showPicker(inOutPicker, mContext, it) }
                    distanceText.rxClick { showPicker(distancePicker, mContext, it) }
                    strangerText.rxClick { showPicker(strangerPicker, mContext, it) }
                    helmetText.rxClick { showPicker(helmetPicker, mContext, it) }
                    detectionText.rxClick { showPicker(faceCountPicker, mContext, it) }
                    livingText.rxClick { showPicker(livingPicker, mContext, it) }
                    // Reading the lazy pickers here creates them, so each one opens on the
                    // device's current value.
                    bindPickers(item)
                } else {
                    thresholdEdit?.setEditable(false)
                }
            }
            1002 -> {
                val view = signalStub.inflate()
                val cbScreenAll: CheckedTextView = view.findViewById(R.id.cb_screen_all)
                val sourceList: RecyclerView = view.findViewById(R.id.source_list)
                RecyclerViewHelper.initRecyclerViewV(mContext, sourceList, sourceAdapter)
                sourceAdapter.setNewData(item.signals)
                val layoutParams = sourceList.layoutParams
                // Fixes the list height to 50dp per row so every signal shows without inner
                // scrolling. For example, 3 signals give 150dp in pixels, and null signals give 0.
                layoutParams.height = (item.signals?.size ?: 0) * dp2px(50f)
                sourceList.layoutParams = layoutParams
                if (hasPermission()) {
                    sourceAdapter.setOnItemClickListener { adapter, _, position ->
                        val signal: LaborDeviceSignal = adapter.getItem(position) as LaborDeviceSignal
                        // Toggles the relation flag: 1 becomes 0 and 0 becomes 1.
                        signal.isRelate = signal.isRelate xor 1
                        adapter.notifyDataSetChanged()
                        // Keeps the select-all box in step with the rows after each single toggle.
                        cbScreenAll.isChecked = sourceAdapter.isAllChecked
                    }
                    cbScreenAll.isChecked = sourceAdapter.isAllChecked
                    cbScreenAll.onClick {
                        // Toggles first so setAllChecked receives the new state, not the old one.
                        cbScreenAll.toggle()
                        sourceAdapter.setAllChecked(cbScreenAll.isChecked)
                    }
                }
            }
        }
    }

    /**
     * Selects each picker's starting option from the device, so opening a picker highlights the
     * saved value.
     */
    private fun bindPickers(item: LaborDeviceItem) {
        inOutPicker.setSelectOptions(item.inOrOut)
        distancePicker.setSelectOptions(item.identifyDistance)
        strangerPicker.setSelectOptions(item.recStrangerType)
        helmetPicker.setSelectOptions(item.identifyHelmet)
        faceCountPicker.setSelectOptions(item.multiplayerDetection)
        livingPicker.setSelectOptions(item.livingDetect)
    }

    override fun updateSuccess() {
        toast("保存成功!")
        // Posted before finish so any subscriber to code 7003 receives the type while this screen
        // closes.
        RxBus.post(BaseEvent<Any?>(7003L, type))
        finish()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_device_detail, menu)
        // With the menu hidden, users without permission cannot reach saveDevice.
        if (!hasPermission()) hideAll(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_submit) {
            saveDevice(currentDevice)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveDevice(deviceItem: LaborDeviceItem?) {
        // Does nothing until the presenter has delivered a device.
        deviceItem ?: return
        // 名称
        val name = deviceNameEdit.text.toString()
        // Checks run in the order name, sn, then the type-specific field. The first failure shows
        // a toast and returns, but fields already copied into deviceItem stay changed.
        if (name.isEmpty()) {
            toast("请输入设备名称")
            return
        } else {
            deviceItem.name = name
        }
        // sn号
        val sn = deviceSnEdit.text.toString()
        if (sn.isEmpty()) {
            toast("请输入设备序列号")
            return
        } else {
            deviceItem.sn = sn
        }
        // 阈值
        if (type == 1001) {
            val threshold = thresholdEdit?.text?.toString()
            if (threshold.isNullOrEmpty()) {
                toast("请输入识别阈值")
                return
            } else {
                val thresholdInt = threshold.toInt()
                // The range is inclusive, so 0 and 99 are stored and 100 is rejected.
                if (thresholdInt !in 0..99) {
                    toast("识别阈值为0-99")
                    return
                }
                deviceItem.identifyScores = thresholdInt
            }
        } else if (type == 1002) {
            // Only rows with isRelate equal to 1 are sent. For example, 4 rows with 2 ticked give
            // a list of 2.
            val signals: MutableList<LaborDeviceSignal> = ArrayList()
            sourceAdapter.data.forEach {
                if (it.isRelate == 1) signals.add(it)
            }
            deviceItem.signals = signals
        }
        // The presenter answers through updateSuccess or showError, and showProgress and
        // hideProgress wrap the request.
        mPresenter.updateDevice(type, deviceItem)
    }

    /**
     * Editing is allowed only when this permission string is in the stored set.
     */
    private fun hasPermission() = userPermission.contains("20120501")// 修改权限

    /**
     * Only the two text fields are locked here. Picker rows stay inert because they never get
     * click handlers.
     */
    private fun disableEdits() {
        deviceNameEdit.setEditable(false)
        deviceSnEdit.setEditable(false)
    }
}

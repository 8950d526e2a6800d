/*
 * Lets the user add or edit a network video recorder device with a name, serial number and
 * verification code, using field rules chosen by the intent's KEY. initEventAndData reads TYPE,
 * KEY and DATA, sets length filters and builds the request objects. In edit mode it also locks the
 * serial and code fields and asks the presenter for the device, which arrives in setDevice. A
 * confirmation dialog lifts the lock, and QR results fill the fields via onActivityResult. submit
 * validates, writes into the prebuilt request and calls addDevice or updateDevice; addSuccess then
 * posts an RxBus event and finishes.
 */
package com.pelnevik.building.iot.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.GravityEnum
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createIntent
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.resetHintColor
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.DeviceMonitorContract
import com.pelnevik.building.iot.data.api.ApiDeviceAdd
import com.pelnevik.building.iot.data.protocol.DeviceInfo
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.pelnevik.building.iot.data.protocol.MonitorPoint
import com.pelnevik.building.iot.data.protocol.NvrInfo
import com.pelnevik.building.iot.presenter.DeviceMonitorPresenter
import com.pelnevik.qingzhu.qrcode.ui.QRScanActivity
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.rx.RxBus
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ForwardScope
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * [key]： 1.海康萤石云NVR  2.大华乐橙云NVR 4.国标视频监控 5.海康云眸
 * [type]：0:直接新增 1:编辑
 */
@RouterAnno(
  desc = "物联-设备-监控-NVR", host = "iot", path = "device/monitor/nvr"
)
@AndroidEntryPoint
class IotDeviceMonitorNvrActivity :
  Hilt_IotDeviceMonitorNvrActivity<DeviceMonitorPresenter>(),
  DeviceMonitorContract.View {

  /**
   * TYPE 0 means add mode; the code only compares against 0, so any other value acts as edit mode.
   */
  private val type by lazy { intent.getIntExtra("TYPE", 0) }
  /**
   * KEY defaults to 1 when absent; it picks the serial length limit, which fields are required and
   * how scanned codes are parsed.
   */
  private val key by lazy { intent.getIntExtra("KEY", 1) }
  private val deviceItem: DeviceItem? by lazy {
    // The typed getParcelableExtra exists from API 33; older versions use the untyped call with a
    // safe cast, so a wrong type yields null.
    if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra(
      "DATA", DeviceItem::class.java
    ) else @Suppress("DEPRECATION") intent.getParcelableExtra("DATA") as? DeviceItem
  }

  private val monitorTypeView by lazy { findViewById<TextView>(R.id.tv_monitor_type_content) }
  private val lineView by lazy {
    findViewById<View>(
      R.id.v_line_code
    )
  }
  private val codeTitleView by lazy { findViewById<TextView>(R.id.tv_code_title) }
  private val codeContentView by lazy { findViewById<EditText>(R.id.tv_code_content) }
  private val nvrTitleView by lazy { findViewById<TextView>(R.id.tv_nvr_title) }
  private val nvrContentView by lazy { findViewById<EditText>(R.id.tv_nvr_content) }
  private val serialTitleView by lazy { findViewById<TextView>(R.id.tv_serial_title) }
  private val serialContentView by lazy { findViewById<EditText>(R.id.tv_serial_content) }
  private val scanView by lazy { findViewById<ImageView>(R.id.iv_scan) }

  /**
   * Starts true for add mode; initEventAndData clears it in edit mode, and only the confirmation
   * dialog sets it back.
   */
  private var editable = true

  companion object {
    //序列号长度，用于过滤
    const val LC_SERIAL_LENGTH = 15
    /**
     * YS limits serve keys 1 and 5, LC limits key 2, and OTHER any remaining key such as 4, as
     * chosen in initEventAndData.
     */
    const val YS_SERIAL_LENGTH = 9
    const val OTHER_SERIAL_LENGTH = 60

    //验证码长度，用于过滤
    const val LC_CODE_MIN_LENGTH = 6
    const val LC_CODE_MAX_LENGTH = 8
    const val YS_CODE_MIN_LENGTH = 6
    const val YS_CODE_MAX_LENGTH = 8

    //萤石NVR二维码
    const val YS_QR_CODE_LENGTH = 28
    const val YS_QR_CODE_DELIMITER = "\r"

    /**
     * Matched in onActivityResult to recognise the QR scan result.
     */
    const val SCAN_REQUEST_CODE = 1000
  }

  private lateinit var apiDeviceAdd: ApiDeviceAdd
  /**
   * The same object is passed as nvr into apiDeviceAdd, so setting its fields in submit changes
   * the request that is sent.
   */
  private lateinit var apiNvr: NvrInfo

  private var deviceInfo: DeviceInfo? = null

  /**
   * Clearing focusability blocks typing but keeps the text visible, and clicks still reach the
   * rxClick handlers that prompt for unlocking.
   */
  private fun setEditable(editText: EditText, editable: Boolean) {
    editText.isCursorVisible = editable
    editText.isFocusable = editable
    editText.isFocusableInTouchMode = editable
  }

  private fun checkEditableAndPrompt(view: View) {
    if (editable) return
    showChangeConfirmDialog(view)
  }

  private fun showChangeConfirmDialog(view: View) {
    val message = getString(R.string.iot_input_nvr_change_hint)
    createDialog(
      "验证提示",
      message,
      GravityEnum.CENTER,
      "确定",
      {
        // Unlocking covers the whole screen: the flag and both locked fields; the name field is
        // never locked.
        editable = true
        setEditable(serialContentView, true)
        setEditable(codeContentView, true)
        (view as? EditText)?.let {
          it.requestFocus()
          InputMethodUtil.showInputDelay(mContext, it)
        }
      },
      "取消"
    ).show()
  }

  private fun submit() {
    // flag gathers every empty check before returning, so one toast covers all empty fields.
    var flag = true
    nvrContentView.checkEmpty { flag = false }
    serialContentView.checkEmpty { flag = false }
    // The code is required only for keys 1 and 5; key 2 allows it blank and key 4 hides it.
    if (key == 1 || key == 5) codeContentView.checkEmpty { flag = false }
    if (!flag) {
      toast(R.string.common_input_empty_hint)
      return
    }

    val name = nvrContentView.text.toString().trim()
    val serialNumber = serialContentView.text.toString().trim()
    val verificationCode = codeContentView.text.toString().trim()

    when (key) {
      1, 5 -> {
        // The maximum is enforced by the field's LengthFilter, so only the minimum is checked
        // here: 5 characters fail, 7 pass.
        if (verificationCode.length < LC_CODE_MIN_LENGTH) {
          toast(
            getString(
              R.string.iot_input_nvr_serial_hint,
              "$LC_CODE_MIN_LENGTH-$LC_CODE_MAX_LENGTH"
            )
          )
          return
        }
      }
      2 -> {
        // For key 2 the code may be blank, otherwise it must be exactly 6 or 8 characters; 7
        // characters are rejected.
        if (verificationCode.isNotEmpty() && verificationCode.length != LC_CODE_MIN_LENGTH && verificationCode.length != LC_CODE_MAX_LENGTH) {
          val lengths = "$LC_CODE_MIN_LENGTH" + "或者" + "$LC_CODE_MAX_LENGTH"
          toast(getString(R.string.iot_input_nvr_serial_hint, lengths))
          return
        }
      }
    }

    apiDeviceAdd.name = name
    apiNvr.serialNumber = serialNumber
    apiNvr.verificationCode = verificationCode
    // The outcome comes back through addSuccess or showError.
    if (type == 0) {
      mPresenter.addDevice(apiDeviceAdd)
    } else {
      mPresenter.updateDevice(apiDeviceAdd)
    }
  }

  override fun getLayout() = R.layout.iot_activity_device_monitor_nvr

  override fun initEventAndData() {
    setAppBarLineVisibility(false)
    // Keys outside 1, 2, 4 and 5 show an empty type label.
    monitorTypeView.text = when (key) {
      1 -> "海康萤石云"
      2 -> "大华乐橙云"
      4 -> "国标视频监控"
      5 -> "海康云眸"
      else -> ""
    }

    val maxLength = when (key) {
      2 -> {
        LC_SERIAL_LENGTH
      }
      1, 5 -> {
        YS_SERIAL_LENGTH
      }
      else -> {
        OTHER_SERIAL_LENGTH
      }
    }
    // Assigning the array replaces any filters set in the layout.
    serialContentView.filters = arrayOf(InputFilter.LengthFilter(maxLength))

    // The code field is capped at 8 characters for every key.
    codeContentView.filters = arrayOf(InputFilter.LengthFilter(LC_CODE_MAX_LENGTH))

    apiNvr = NvrInfo(type = key)
    apiDeviceAdd = ApiDeviceAdd(deviceId = deviceItem?.deviceId, isNvr = 1, nvr = apiNvr)

    // -1 清除“必填”图标
    if (key == 2) codeTitleView.setDrawableRelative(-1)

    if (key == 4) {
      lineView.gone()
      codeTitleView.gone()
      codeContentView.gone()
    }

    // Everything below runs only in edit mode.
    if (type == 0) return

    // Serial and code are locked and the required markers are cleared from the titles; the name
    // field stays editable.
    editable = false
    setTitle(R.string.iot_device_monitor_nvr_edit)
    nvrTitleView.setDrawableRelative(-1)
    serialTitleView.setDrawableRelative(-1)
    setEditable(serialContentView, false)
    setEditable(codeContentView, false)
    codeTitleView.setDrawableRelative(-1)

    deviceItem?.let {
      // The second argument is 1 when the item's type is 1 and 0 otherwise.
      mPresenter.getDevice(it.deviceId, if (it.type == 1) 1 else 0)
    }

    // These listeners are attached only in edit mode, because in add mode the fields can be typed
    // into directly.
    serialContentView.rxClick { checkEditableAndPrompt(it) }
    codeContentView.rxClick { checkEditableAndPrompt(it) }
  }

  override fun initListeners() {
    nvrContentView.resetHintColor()
    serialContentView.resetHintColor()
    codeContentView.resetHintColor()

    scanView.rxClick {
      // While locked, tapping scan opens the unlock dialog instead of requesting the camera.
      if (editable) {
        PermissionX.init(mContext)
          .permissions(Manifest.permission.CAMERA)
          .onForwardToSettings { scope: ForwardScope, deniedList: MutableList<String> ->
            scope.showForwardToSettingsDialog(
              deniedList,
              "您需要授予以下必要的权限",
              "确定",
              "取消"
            )
          }
          .request { allGranted, _, _ ->
            if (allGranted) {
              // The scanner's result returns to onActivityResult under SCAN_REQUEST_CODE.
              startActivityForResult(
                createIntent(QRScanActivity::class.java),
                SCAN_REQUEST_CODE
              )
            } else {
              toast("扫一扫需要您授予访问相机的权限")
            }
          }
      } else {
        showChangeConfirmDialog(it)
      }
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled scans, other request codes and missing data are ignored.
    if (data != null && requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
      var code = data.getStringExtra("QR_CODE")
      if (code != null) {
        if (key == 1) {
          // For key 1, a 9-character code is taken as the bare serial, which matches
          // YS_SERIAL_LENGTH.
          if (code.length == 9) {
            serialContentView.setText(code)
          } else {
            if (code.endsWith(YS_QR_CODE_DELIMITER)) {
              val regex = YS_QR_CODE_DELIMITER
              // Splitting on the delimiter, "A\rB\rC\r" gives ["A","B","C",""], so fields[1] "B"
              // becomes the serial and fields[2] "C" the code.
              val fields = code.split(regex)
              if (fields.isNotEmpty() && fields.size >= 3) {
                serialContentView.setText(fields[1])
                codeContentView.setText(fields[2])
              } else {
                toast("请扫描正确的萤石NVR二维码")
              }
            } else {
              toast("请扫描正确的萤石NVR二维码")
            }
          }
        } else {
          // Other keys take the whole scan as the serial; the field's LengthFilter still applies,
          // so longer text is cut to the key's limit.
          serialContentView.setText(code)
        }
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_device_submit, menu)
    // In edit mode the first menu item is relabelled.
    if (type != 0) {
      menu.changeTitle(0, "保存")
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Items other than submit fall through to the superclass.
    if (item.itemId == R.id.action_submit) {
      submit()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun setDevice(info: DeviceInfo) {
    deviceInfo = info
    // A null nvr or null field leaves the EditText empty.
    nvrContentView.setText(info.nvr?.name)
    serialContentView.setText(info.nvr?.serialNumber)
    codeContentView.setText(info.nvr?.verificationCode)
  }

  override fun setMonitorPoints(points: List<MonitorPoint>, show: Boolean) {
    // Delegates to the interface's default implementation without adding behaviour.
    super<DeviceMonitorContract.View>.setMonitorPoints(points, show)
  }

  override fun addSuccess() {
    toast(if (type == 0) "新增成功！" else "编辑成功！")
    // Posts a BaseEvent with id 9001 so RxBus subscribers can react before the screen closes.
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
    // For code -10086 the message appears in a dialog whose confirm button does nothing more; any
    // other code shows a toast.
    if (code == -10086) {
      createDialog(
        "验证提示",
        msg,
        GravityEnum.CENTER,
        "确定",
        {
        }
      ).show()
    } else {
      toast(msg)
    }
  }
}

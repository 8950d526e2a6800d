/*
 * Live-view screen for one camera, opened by route, whose playback flow and presenter come from
 * the generated base class. Play starts once the video surface exists. The start/stop button acts
 * on the inherited status. Six on-screen buttons share one touch handler. Pressing a button sends
 * a start command for a pan, tilt or zoom, with the chosen sensitivity, and releasing or
 * cancelling sends the matching stop. The menu and top bar both open the playback screen with the
 * same camera data.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnevik.building.common.ext.hideAll
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.iot.R
import com.dortanor.base.core.ext.rxClick
import com.videogo.openapi.EZConstants.EZPTZAction
import com.videogo.openapi.EZConstants.EZPTZCommand
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@SuppressLint("ClickableViewAccessibility")
@AndroidEntryPoint
@RouterAnno(
  desc = "物联-监控-播放界面",
  host = "iot",
  path = "monitor/play"
)
class IotMonitorPlayActivity : Hilt_IotMonitorPlayActivity(), View.OnTouchListener {
  /**
   * 云台控制view的集合
   */
  private val controlLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_control_layout) }

  /**
   * 是否有控制配置
   */
  private fun isAnyEnabled(ptzEnable: Boolean, cloudEnable: Boolean): Boolean {
    // True when either feature is on; false only when both flags are false.
    return ptzEnable || cloudEnable
  }

  /**
   * Zoom buttons follow ptzEnable and the four arrows follow cloudEnable. The whole control
   * panel's visibility is driven by whether either is set. For example, ptz=false and cloud=true
   * leaves the arrows usable, greys out zoom, and still shows the panel.
   */
  override fun controlPlateButtonState(ptzEnable: Boolean, cloudEnable: Boolean) {
    focusNearButton.isEnabled = ptzEnable
    focusFarButton.isEnabled = ptzEnable
    plateLeftButton.isEnabled = cloudEnable
    plateRightButton.isEnabled = cloudEnable
    plateTopButton.isEnabled = cloudEnable
    plateBottomButton.isEnabled = cloudEnable

    controlLayout.visible { isAnyEnabled(ptzEnable, cloudEnable) }
  }

  /**
   * 调整灵敏度选择组
   */
  private val sensibilityGroup by lazy { findViewById<RadioGroup>(R.id.rg_sensibility) }

  /**
   * 获取当前选择的灵敏度
   */
  private fun getSensibilityLevel(): Int = when (sensibilityGroup.checkedRadioButtonId) {
    // Slow maps to 0 and normal to 1. Any other id, including no checked button, falls to 2.
    R.id.rb_sensibility_slow -> 0
    R.id.rb_sensibility_normal -> 1
    else -> 2
  }

  /**
   * 焦距调到镜头(近)
   */
  private val focusNearButton by lazy { findViewById<ImageButton>(R.id.iv_focus_near) }

  /**
   * 焦距调到近处(远)
   */
  private val focusFarButton by lazy { findViewById<ImageButton>(R.id.iv_focus_far) }

  /**
   * 控制中间层图片
   */
  private val controlPlateImage by lazy { findViewById<ImageView>(R.id.iv_control_plate) }

  /**
   * 控制键盘(左)
   */
  private val plateLeftButton by lazy { findViewById<ImageButton>(R.id.iv_control_plate_left) }

  /**
   * 控制键盘(右)
   */
  private val plateRightButton by lazy { findViewById<ImageButton>(R.id.iv_control_plate_right) }

  /**
   * 控制键盘(上)
   */
  private val plateTopButton by lazy { findViewById<ImageButton>(R.id.iv_control_plate_top) }

  /**
   * 控制键盘(下)
   */
  private val plateBottomButton by lazy { findViewById<ImageButton>(R.id.iv_control_plate_bottom) }

  /**
   * Playing waits for this callback, so the player always has a surface to draw on.
   */
  override fun onSurfaceCreated() {
    /**开始播放*/
    this.startCheckPlayInfo()
  }

  override fun initEventAndData() {
    super.initEventAndData()

    // The cover capture runs only for a non-null, non-empty monitorId, which is what lets the !!
    // below pass.
    if (cameraInfo?.monitorId.isNullOrEmpty().not()) {
      mPresenter.captureCoverImage(cameraInfo?.monitorId!!)
    }
  }

  override fun initListeners() {
    super.initListeners()
    mLivePlayBtn.rxClick {
      // Status 3 stops recording before stopping play. Status 2 runs the play check again. Any
      // other status makes the click do nothing.
      if (mStatus == 3) {
        this.stopRecord()
        this.stopPlayAction()
      } else if (mStatus == 2) {
        this.startCheckPlayInfo()
      }
    }

    // Every control button routes through onTouch below, which tells them apart by view id.
    focusNearButton.setOnTouchListener(this)
    focusFarButton.setOnTouchListener(this)
    plateLeftButton.setOnTouchListener(this)
    plateRightButton.setOnTouchListener(this)
    plateTopButton.setOnTouchListener(this)
    plateBottomButton.setOnTouchListener(this)
    // Does the same as the playback menu item: routes to monitor/playback with the current
    // cameraInfo under the "DATA" key.
    topMenu.rxClick {
      /**
       * 回放
       */
      Router.with(mContext)
        .host("iot")
        .path("monitor/playback")
        .putParcelable("DATA", cameraInfo)
        .forward()
    }
  }


  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    val inflater = menuInflater
    inflater.inflate(R.menu.menu_monitor_play, menu)
    // Without that permission code, every inflated item is hidden. Returning true still shows the
    // menu, now with no items.
    if (userPermission.contains("20120803").not()) {
      menu.hideAll()
    }
    return true
  }

  override fun getLayout(): Int {
    return R.layout.iot_activity_monitor_play
  }


  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == R.id.action_playback) {
      Router.with(mContext)
        .host("iot")
        .path("monitor/playback")
        .putParcelable("DATA", cameraInfo)
        .forward()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }


  /**
   * One press yields exactly two presenter calls: START on down and STOP on up or cancel, each
   * with the sensitivity read at that moment.
   */
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        // 按下事件处理
        var control = -1
        val controlCommand: EZPTZCommand
        val sensibilityLevel = getSensibilityLevel()
        when (v.id) {
          R.id.iv_control_plate_left -> {
            control = R.drawable.iot_bg_monitor_play_control_plate_left
            controlCommand = EZPTZCommand.EZPTZCommandLeft
          }
          R.id.iv_control_plate_right -> {
            control = R.drawable.iot_bg_monitor_play_control_plate_right
            controlCommand = EZPTZCommand.EZPTZCommandRight
          }
          R.id.iv_control_plate_top -> {
            control = R.drawable.iot_bg_monitor_play_control_plate_up
            controlCommand = EZPTZCommand.EZPTZCommandUp
          }
          R.id.iv_control_plate_bottom -> {
            control = R.drawable.iot_bg_monitor_play_control_plate_down
            controlCommand = EZPTZCommand.EZPTZCommandDown
          }
          R.id.iv_focus_near -> {
            controlCommand = EZPTZCommand.EZPTZCommandZoomIn
          }
          R.id.iv_focus_far -> {
            controlCommand = EZPTZCommand.EZPTZCommandZoomOut
          }
          else -> {
            controlCommand = EZPTZCommand.EZPTZCommandLeft
          }
        }
        if (control != -1) {
          controlPlateImage.setImageResource(control)
        }

        // The channel string becomes an Int. Null or empty gives 0, for example null becomes 0 and
        // "2" becomes 2. A non-numeric string makes toInt throw.
        mPresenter.ptzOption(
          cameraInfo?.deviceSerial,
          cameraInfo?.channel.takeIf { !it.isNullOrEmpty() }?.toInt() ?: 0, controlCommand,
          EZPTZAction.EZPTZActionSTART,
          sensibilityLevel
        )
      }
      // Treating CANCEL like UP sends STOP even when the gesture is taken away, for example by a
      // parent view.
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        // 抬起事件处理
        val sensibilityLevel = getSensibilityLevel()
        val controlCommand = when (v.id) {
          R.id.iv_control_plate_left -> EZPTZCommand.EZPTZCommandLeft
          R.id.iv_control_plate_right -> EZPTZCommand.EZPTZCommandRight
          R.id.iv_control_plate_top -> EZPTZCommand.EZPTZCommandUp
          R.id.iv_control_plate_bottom -> EZPTZCommand.EZPTZCommandDown
          R.id.iv_focus_near -> EZPTZCommand.EZPTZCommandZoomIn
          R.id.iv_focus_far -> EZPTZCommand.EZPTZCommandZoomOut
          else -> EZPTZCommand.EZPTZCommandZoomOut
        }

        // Reset runs for every button, zoom included, so the plate goes back to its neutral image.
        controlPlateImage.setImageResource(R.drawable.iot_bg_monitor_play_control_plate_normal)
        mPresenter.ptzOption(
          cameraInfo?.deviceSerial,
          cameraInfo?.channel.takeIf { !it.isNullOrEmpty() }?.toInt() ?: 0,
          controlCommand,
          EZPTZAction.EZPTZActionSTOP,
          sensibilityLevel
        )
      }
    }
    // Not consuming the event lets the button's own touch handling, such as its pressed state,
    // carry on.
    return false
  }

  override fun startPlayPlayer() {
    cloudVideoPlayer?.startRealPlay()
  }

  override fun stopPlayPlayer() {
    cloudVideoPlayer?.stopRealPlay()
  }

  override fun releasePlayer() {
    // Real play is stopped before the player is released.
    cloudVideoPlayer?.stopRealPlay()
    cloudVideoPlayer?.release()
  }
}

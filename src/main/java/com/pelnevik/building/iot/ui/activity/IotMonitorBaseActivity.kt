/*
 * Shows the live stream of one monitored camera and leaves the actual start, stop and release of
 * the player to subclasses through open hooks. The camera item comes from the launch intent.
 * initData builds a cloud player for the item's serial and channel and points its events at
 * EZOpenHandler. The handler sends errors, success, size changes and stops back into the activity,
 * and drives a 500 ms tick for the recording timer. Playback state is held in mStatus: 3 once
 * playback starts or succeeds, 2 after a stop or error. Screenshots, recording, quality changes
 * and verify codes go through the presenter, whose results return through the contract's view
 * methods.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ui.BaseThemeActivity
import com.pelnevik.building.common.utils.DataCleanManager
import com.pelnevik.building.common.utils.SDCardUtil
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.config.MonitorConfig
import com.pelnevik.building.iot.contract.MonitorPlayContract
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.pelnevik.building.iot.presenter.MonitorPlayPresenter
import com.pelnevik.building.iot.util.EZUtils
import com.pelnevik.building.iot.widgets.CommonOrientationDetector
import com.pelnevik.building.iot.widgets.EZUIPlayerView
import com.pelnevik.building.iot.widgets.VerifyCodeInput
import com.pelnevik.building.iot.widgets.VideoLevelPopupWindow
import com.pelnevik.building.iot.widgets.WindowSizeChangeNotifier
import com.hikvision.cloud.sdk.CloudOpenSDK
import com.hikvision.cloud.sdk.core.CloudVideoPlayer
import com.huantansheng.easyphotos.utils.media.MediaScannerConnectionUtils
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.tencent.mmkv.MMKV
import com.videogo.errorlayer.ErrorInfo
import com.videogo.openapi.EZOpenSDKListener
import com.videogo.openapi.bean.EZVideoQualityInfo
import com.videogo.util.ConnectionDetector

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Desc : MonitorBase
 */
abstract class IotMonitorBaseActivity:BaseThemeActivity<MonitorPlayPresenter>(), MonitorPlayContract.View {

    /**
     * Default MMKV instance, created on first access; it backs the permission set below.
     */
    private val kvStore: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Permission codes stored under "kv_user_permissions", or an empty set if none are stored;
     * refreshPlayUi checks membership here to decide which controls become enabled.
     */
    protected val userPermission: Set<String> by kvStore.stringSet("kv_user_permissions", emptySet())

    //播放列表中选择的监控设备
    protected val cameraInfo: MonitorItem? by lazy {
        // From API 33 the typed overload is used; older versions fetch a Parcelable and cast it,
        // giving null when the extra is missing or of another type.
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("DATA", MonitorItem::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("DATA") as? MonitorItem
        }
    }

    /**
     * Built on the first tap of the quality label and reused afterwards; dismissed whenever
     * updateSurfaceSize runs.
     */
    private var levelPopup: VideoLevelPopupWindow? = null //视频清晰度popupWindow
    /**
     * Filled by the presenter through setVideoQualityInfo; while it is null or empty, the quality
     * popup refuses to open.
     */
    private var qualityList: List<EZVideoQualityInfo>? = null //播放质量data
    /**
     * Path handed to startRecord; copyVideoResult deletes it after the copy attempt.
     */
    private var recordPath: String? = null //录像文件路径
    /**
     * True between startRecord and stopRecord; toggleRecord and updateRecordTime branch on it.
     */
    private var recording: Boolean = false //是否录像

    private val playView by lazy { findViewById<EZUIPlayerView>(R.id.play_view) }
    /**
     * Starts at 0. onStop re-arms automatic restart only when this is not 2 at that moment.
     */
    protected var mStatus: Int = 0
    private val fullMediaLayout by lazy { findViewById<LinearLayout>(R.id.ll_full_media) }
    private val screenshotFullButton by lazy { findViewById<ImageView>(R.id.iv_screenshot_full) }
    private val videotapeFullButton by lazy { findViewById<ImageView>(R.id.iv_videotape_full) }
    private val topBar by lazy { findViewById<ConstraintLayout>(R.id.cl_top_bar) }
    protected val topMenu: TextView by lazy { findViewById<TextView>(R.id.tv_top_menu) }
    private val topBack by lazy { findViewById<ImageView>(R.id.tv_top_back) }
    private val topTitle by lazy { findViewById<TextView>(R.id.tv_top_title) }
    private val liveFullScreen by lazy { findViewById<ImageView>(R.id.live_full_screen) }
    private val liveSound by lazy { findViewById<ImageView>(R.id.live_sound) }
    private val liveMode by lazy { findViewById<TextView>(R.id.live_mode) }
    protected val mLivePlayBtn: ImageView by lazy { findViewById<ImageView>(R.id.live_play_btn) }
    private val screenshotButton by lazy { findViewById<ImageView>(R.id.iv_screenshot) }
    private val videotapeButton by lazy { findViewById<ImageView>(R.id.iv_videotape) }
    /**
     * Null until initData runs; every use goes through ?. calls, so calls made before then do
     * nothing.
     */
    protected var cloudVideoPlayer: CloudVideoPlayer? = null
    /**
     * Starts true, so the first surface creation may start playback. It is cleared by whichever of
     * surfaceCreated or onResume consumes it, and set again in onStop unless the status is 2.
     */
    private val resumeFlag by lazy { AtomicBoolean(true) }
    /**
     * Becomes true on the first surfaceCreated and is never reset here, so later surface
     * recreations do not call onSurfaceCreated again.
     */
    private val surfaceFlag by lazy { AtomicBoolean(false) }
    /**
     * Registered with the player in initData; it reaches the activity only through a weak
     * reference.
     */
    private val handler by lazy { EZOpenHandler(this@IotMonitorBaseActivity) }
    /**
     * Decor-view UI flags captured in initData; reapplied on every orientation change and restored
     * in onDestroy.
     */
    private var systemUiVisibility:Int= 0
    /**
     * isWideScreen drives the layout in updateSurfaceSize, back handling and the full-screen
     * toggle; the detector is enabled in onResume and disabled in onPause.
     */
    private val orientationDetector: CommonOrientationDetector by lazy {
        CommonOrientationDetector(this@IotMonitorBaseActivity)
    }
    private val recordLayout by lazy { findViewById<LinearLayout>(R.id.record_layout) }
    private val recordText by lazy { findViewById<TextView>(R.id.record_text) }
    /**
     * Last formatted OSD time seen; recordSeconds advances only when a new tick yields a different
     * string.
     */
    private var lastRecordTime:String? = null
    /**
     * Count of distinct OSD time values seen since recording began; multiplied by 1000 for the
     * label.
     */
    private var recordSeconds:Long = 0

    /**
     * Runs only after validateCameraInfo has confirmed a non-empty serial, which is why the
     * non-null assertions on cameraInfo and deviceSerial below hold.
     */
    private fun initData() {
        //2 ck 通道号
        val channelString: String? = cameraInfo?.channel
        // A null or blank channel maps to 0; a non-numeric string throws NumberFormatException.
        val channelNo = if (channelString.isNullOrEmpty()) 0 else Integer.parseInt(channelString)

        //3 ck deviceSerial非空
        val deviceSerial = cameraInfo!!.deviceSerial
        mPresenter.getDeviceCameraInfo(deviceSerial!!, channelNo)

        //4 创建播放器
        cloudVideoPlayer = CloudOpenSDK.getInstance().createPlayer(cameraInfo?.deviceSerial, channelNo)
        // From here on, player events arrive as messages in EZOpenHandler.handleMessage.
        cloudVideoPlayer?.ezPlayer?.setHandler(handler)

        //5 更新监控下方的名称
        updateCameraInfoUi(cameraInfo)

        //6 全屏view处理
        systemUiVisibility = window.decorView.systemUiVisibility
        // Resizes the surface on window size changes, skipping calls where the holder is null or
        // the new height is 0.
        WindowSizeChangeNotifier(this) { w: Int, h: Int, oldW: Int, oldH: Int ->
            if (playView.surfaceView.holder == null || h == 0) {
                return@WindowSizeChangeNotifier
            }
            updateSurfaceSize()
        }
        //7 质量等级设置
        val qarr = resources.getStringArray(R.array.ez_video_level_array)
        // The level indexes the label array, with null treated as 0. For example, level 1 with a
        // three-entry array shows the second label, while level 3 or -1 leaves the text unchanged.
        if ((cameraInfo?.videoLevel?:0) > -1 && (cameraInfo?.videoLevel?:0) < qarr.size) {
            liveMode.text = qarr[cameraInfo?.videoLevel?:0]
        }
    }

    private fun initView() {
        // Every control starts disabled; refreshPlayUi enables them once playback succeeds.
        setControlsEnabled(false, false)
        controlPlateButtonState(false, false)
    }

    private fun initSurfaceCallback() {
        playView.setSurfaceHolderCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                cloudVideoPlayer?.setSurfaceHolder(holder)
                // Only the first creation passes this gate. If resumeFlag is still true, it is
                // consumed and onSurfaceCreated runs; later starts come from onResume instead.
                if (surfaceFlag.compareAndSet(false, true)) {
                    if (resumeFlag.get()) {
                        resumeFlag.set(false)
                        onSurfaceCreated()
                    }
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // The holder is passed again on every change so the player keeps rendering to the
                // current surface.
                cloudVideoPlayer?.setSurfaceHolder(holder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Detaches the player before the surface goes away.
                cloudVideoPlayer?.setSurfaceHolder(null)
            }
        })
    }

    /**
     * Hook for subclasses to begin playback once the first surface exists; empty here.
     */
    open fun onSurfaceCreated() {
        //NA
    }

    private fun updateCameraInfoUi(cameraInfo: MonitorItem?) {
        // Any state other than 1, including a null item, shows the device-not-exist tip; the title
        // is still set below.
        if (cameraInfo?.state != 1) {
            playView.showTipText(R.string.realplay_fail_device_not_exist)
        }
        // The window title falls back to a default string, but topTitle receives the raw name,
        // which may be null.
        val tv1 = cameraInfo?.name ?: getString(R.string.iot_title_activity_monitor_play)
        title = tv1
        topTitle.text = cameraInfo?.name
    }

    override fun getDarkTheme(): Int {
        return R.style.DarkTheme_WhiteToolBar
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        // Layout is applied before super runs, using the new orientation value.
        applyOrientation(orientation)
        super.onConfigurationChanged(newConfig)
    }

    override fun initWindowFlags() {
        super.initWindowFlags()
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //9.0 刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            // On API 28 and up, content may extend into display-cutout areas on the short edges.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }

    }

    override fun initEventAndData() {
        // An invalid camera item finishes the activity before any view setup. Otherwise the order
        // is surface callback, disabled controls, player creation, then the initial surface size.
        super.initEventAndData()
        //1 隐藏标题栏分割线
        setAppBarLineVisibility(false)
        //2 ck cameraInfo不能为空
        if (!validateCameraInfo()) {
            toast(R.string.iot_monitor_play_params_error)
            finish()
            return
        }

        //3 创建
        initSurfaceCallback()
        initView()
        initData()
        updateSurfaceSize()
    }

    override fun initListeners() {

        // Taps on the player view are consumed with no action.
        playView.rxClick { ignoreClick(it) }
        screenshotButton.rxClick { onScreenshotClick(this) }
        screenshotFullButton.rxClick { onScreenshotFullClick(this) }
        videotapeButton.rxClick { onVideotapeClick(this) }
        videotapeFullButton.rxClick { onVideotapeFullClick(this) }
        liveMode.rxClick { onVideoLevelClick(this) }
        liveSound.rxClick { onSoundClick(this) }
        liveFullScreen.rxClick { onOrientationClick(this) }
        topBack.rxClick { onBackClick(this) }

        // ezPlayer is read through ?. calls, so the callback is attached only if the player
        // already exists at this point.
        setupRecordCallback()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressedSupport() {
        // In wide screen, back first returns to portrait instead of leaving the screen.
        if (orientationDetector.isWideScreen) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onResume() {
        orientationDetector.enable()
        // Handles returns after onStop. Once the surface has been created, a re-armed flag
        // restarts playback through onResumeAction, and clearing the flag makes this happen once
        // per stop.
        if (resumeFlag.get() && surfaceFlag.get()) {
            resumeFlag.set(false)
            onResumeAction()
        }
        super.onResume()
    }

    override fun onPause() {
        orientationDetector.disable()
        super.onPause()
    }

    override fun onStop() {
        // If the status is already 2, the flag is not re-armed here; onStopAction then stops
        // playback in either case.
        if (mStatus != 2) {
            resumeFlag.set(true)
        }
        onStopAction()
        super.onStop()
    }

    override fun onDestroy() {
        // Restores the UI flags captured in initData, then lets the subclass release the player.
        window.decorView.systemUiVisibility = systemUiVisibility
        releasePlayer()
        super.onDestroy()
    }

    open fun onResumeAction() {
        startCheckPlayInfo()
    }

    open fun onStopAction() {
        stopPlayAction()
    }

    open fun onVideoLevelChange() {
        // Restarts only while the status is 3. It stops, blocks the calling thread for 500 ms,
        // then runs the normal start check, which reads the updated level.
        if (mStatus != 3) {
            return
        }
        stopPlayAction()
        SystemClock.sleep(500)
        startCheckPlayInfo()
    }


    open fun startPlayPlayer() {
        //NA
    }

    open fun stopPlayPlayer() {
        //NA
    }

    open fun releasePlayer() {
        //NA
    }


    /**
     * Hook for subclasses to enable pan-tilt-zoom and cloud-control buttons; empty here.
     */
    open fun controlPlateButtonState(ptzEnable: Boolean, cloudEnable: Boolean) {
        //NA
    }

    override fun savePicture(path: String) {
        // Plays the capture sound and shows a toast; the path is not used here.
        SDCardUtil.soundPool(mContext, R.raw.picture)
        toast(R.string.video_monitor_image_capture_success)
    }

    /**
     * Resets the counter and shows the zero label; the handler tick then advances it through
     * updateRecordTime.
     */
    override fun startRecord(path: String) {
        SDCardUtil.soundPool(mContext, R.raw.record)
        recordPath = path
        recording = true
        recordLayout.visibility = View.VISIBLE
        recordText.setText(R.string.video_monitor_ez_play_zero)
        videotapeButton.setImageResource(R.drawable.iot_ic_monitor_play_videotape_p)
        videotapeFullButton.setImageResource(R.drawable.iot_ic_monitor_play_videotape_p)
        recordSeconds = 0
    }

    override fun copyVideoResult(uri: Uri?) {
        // Reached on the API 29+ branch of setupRecordCallback. It dismisses the loading shown by
        // stopRecord and deletes the local file at recordPath whether the copy succeeded or not.
        dismissLoading()
        toast(if (uri == null) R.string.video_monitor_video_record_failed else R.string.video_monitor_video_record_success)
        DataCleanManager.deleteDir(File(recordPath!!))
    }

    override fun setVideoQualityInfo(qualityList: List<EZVideoQualityInfo>?) {
        this.qualityList = qualityList
    }

    open fun stopPlaybackSuccess() {
        //NA
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun setVideoLevelSuccess(qualityInfo: EZVideoQualityInfo) {
        // Caches the new level on the item and updates the label, then onVideoLevelChange restarts
        // playback if it is active.
        cameraInfo?.videoLevel = qualityInfo.videoLevel
        liveMode.text = qualityInfo.videoQualityName
        onVideoLevelChange()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    // region ~~~ private 相关
    private fun setupRecordCallback() {
        // When the SDK reports a finished recording, API 29+ asks the presenter to copy the file
        // to a new media URI, and the result returns through copyVideoResult. Lower versions
        // dismiss the loading and scan the file into the media store directly. An empty path or an
        // error shows the failure toast. Views are only touched inside runOnUiThread.
        cloudVideoPlayer?.ezPlayer
            ?.setStreamDownloadCallback(object : EZOpenSDKListener.EZStreamDownloadCallback {
                override fun onSuccess(filePath: String?) {
                    runOnUiThread {
                        if (!filePath.isNullOrEmpty()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val uri: Uri? = SDCardUtil.createCameraUri(mContext, true)
                                mPresenter.copyVideo(mContext, filePath, uri)
                            } else {
                                dismissLoading()
                                toast(R.string.video_monitor_video_record_success)
                                MediaScannerConnectionUtils.refresh(mContext, File(filePath))
                            }
                        } else {
                            dismissLoading()
                            toast(R.string.video_monitor_video_record_failed)
                        }
                    }
                }

                override fun onError(error: EZOpenSDKListener.EZStreamDownloadError?) {
                    runOnUiThread {
                        toast(R.string.video_monitor_video_record_failed)
                        dismissLoading()
                    }
                }
            })
    }


    /**
     * 处理横竖屏
     */
    private fun applyOrientation(orientation: Int) {
        // Landscape uses a black background, fullscreen with no layout limits, and shows the top
        // bar and the full-screen buttons; portrait reverses each of these.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.setBackgroundResource(android.R.color.black)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility = systemUiVisibility
            topBar.visibility = View.VISIBLE
            fullMediaLayout.visibility = View.VISIBLE
        } else {
            window.decorView.setBackgroundResource(R.color.base_core_window_background)
            val attr = window.attributes
            // Clears only the fullscreen bit, leaving the other window flags unchanged.
            attr.flags = attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attr
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility = systemUiVisibility
            topBar.visibility = View.GONE
            fullMediaLayout.visibility = View.GONE
        }
        // Runs after either branch; it also dismisses the quality popup.
        updateSurfaceSize()
    }


    /**
     * 声音部分
     * */
    private var soundOn = true

    private fun updateSoundState() {
        if (soundOn) {
            cloudVideoPlayer?.openSound()
        } else {
            cloudVideoPlayer?.closeSound()
        }
        liveSound.setImageResource(if (soundOn) R.drawable.iot_ic_monitor_play_sound_mute_on else R.drawable.iot_ic_monitor_play_sound_mute_off)
    }

    /**
     * 更新宽高
     * */
    private fun updateSurfaceSize() {
        // Portrait passes a height of 0, so a 1080-pixel-wide display gives setSurfaceSize(1080,
        // 0). Wide screen passes the full display width and height and hides the app bar.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        if (!orientationDetector.isWideScreen) {
            playView.setSurfaceSize(metrics.widthPixels, 0)
            mAppBarLayout?.visibility = View.VISIBLE
            // The popup is dismissed in both branches because its anchored position no longer
            // matches the layout.
            dismissLevelPopup()
        } else {
            playView.setSurfaceSize(metrics.widthPixels, metrics.heightPixels)
            mAppBarLayout?.visibility = View.GONE
            dismissLevelPopup()
        }
    }

    private fun ignoreClick(view: View) {
        //NA
    }

    private fun onScreenshotClick(self: IotMonitorBaseActivity) {
        // The capture runs only inside the callback given to requestStorage.
        requestStorage { savePictureWithPlayer(self) }
    }

    private fun onScreenshotFullClick(self: IotMonitorBaseActivity) {
        requestStorage { savePictureWithPlayer(self) }
    }

    private fun onVideotapeClick(self: IotMonitorBaseActivity) {
        // The same tap starts or stops recording, depending on the recording flag.
        requestStorage(false) { toggleRecord(self) }
    }


    private fun onVideotapeFullClick(self: IotMonitorBaseActivity) {
        requestStorage(false) { toggleRecord(self) }
    }


    private fun onVideoLevelClick(self: IotMonitorBaseActivity) {
        self.showVideoLevelPopup()
    }
    private fun onSoundClick(self: IotMonitorBaseActivity) {
        self.soundOn = !self.soundOn
        updateSoundState()
    }
    private fun onOrientationClick(self: IotMonitorBaseActivity) {
        // Only requests the new orientation; the layout change itself happens in
        // onConfigurationChanged.
        self.requestedOrientation = if (orientationDetector.isWideScreen) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
    private fun onBackClick(self: IotMonitorBaseActivity) {
        self.onBackPressedSupport()
    }

    private fun validateCameraInfo(): Boolean {
        // Only a non-empty serial is required; a non-empty token is pushed to MonitorConfig as a
        // side effect.
        if (cameraInfo?.deviceSerial.isNullOrEmpty()) {
            return false
        }
        if (!cameraInfo?.token.isNullOrEmpty()) {
            MonitorConfig.setToken(cameraInfo?.token)
        }
        return true
    }

    /**
     * fullButtons drives the landscape pair and portraitButtons the portrait pair.
     */
    private fun setControlsEnabled(fullButtons: Boolean, portraitButtons: Boolean) {
        screenshotFullButton.isEnabled = fullButtons
        videotapeFullButton.isEnabled = fullButtons
        screenshotButton.isEnabled = portraitButtons
        videotapeButton.isEnabled = portraitButtons
    }

    /**
     * Returns true when there is no popup or it was just dismissed, and false only when a popup
     * exists but is hidden. showVideoLevelPopup treats false as "open it", so repeated taps toggle
     * the popup.
     */
    private fun dismissLevelPopup(): Boolean {
        val popup = levelPopup ?: return true
        if (popup.isShowing) {
            levelPopup?.dismiss()
            return true
        }
        return false
    }

    private fun showVerifyCodeDialog() {
        // The entered code is forwarded to onVerifyCodeEntered.
        VerifyCodeInput.showVerifyCodeInputDialog(mContext) { code -> onVerifyCodeEntered(this, code) }.show()
    }
    private fun onVerifyCodeEntered(self: IotMonitorBaseActivity, code: String?) {
        // An empty or missing code does nothing, leaving the status that stopPlayUI set before the
        // dialog.
        if (code.isNullOrEmpty()) return
        self.startPlayWithCode(code)
    }

    private fun refreshPlayUi() {
        // Only statuses 2 and 3 change the UI; status 0 leaves it unchanged.
        when (mStatus) {
            2 -> {
                playView.dismissLoading()
                mLivePlayBtn.setImageResource(R.drawable.iot_ic_monitor_play_live_play)
                setControlsEnabled(false, false)
                controlPlateButtonState(false, false)
            }
            3 -> {
                playView.dismissLoading()
                mLivePlayBtn.setImageResource(R.drawable.iot_ic_monitor_play_live_pause)
                // Screenshot and record buttons need permission code "20120803". Pan-tilt-zoom
                // needs isPtzZoom 1 plus "20120802", and cloud control needs both capability flags
                // at 1 plus the same code.
                setControlsEnabled(userPermission.contains("20120803"), userPermission.contains("20120803"))
                val ptzEnable = cameraInfo?.isPtzZoom == 1 && userPermission.contains("20120802")
                val cloudEnable = cameraInfo?.isControlAbility == 1 &&
                        cameraInfo?.isSupportedControl == 1 &&
                        userPermission.contains("20120802")
                controlPlateButtonState(ptzEnable, cloudEnable)
            }
            else -> return
        }
    }

    private fun showVideoLevelPopup() {
        val level = cameraInfo?.videoLevel ?: 0
        if (levelPopup == null) {
            if (qualityList.isNullOrEmpty()) {
                toast(getString(R.string.video_monitor_quality_empty))
                return
            }
            // The popup gets a reversed copy and qualityList keeps its order, e.g. [A, B, C] is
            // shown as [C, B, A].
            val descending = qualityList?.toMutableList()?.apply { reverse() }
            levelPopup = VideoLevelPopupWindow(mContext, descending, level)
            levelPopup?.setOnPopupClickListener { info -> onVideoLevelSelected(this, info) }
        }
        if (!dismissLevelPopup()) {
            // The popup is 70 dp wide and 32 dp tall per quality entry. Its bottom edge sits at
            // liveMode's top, centred on it: with liveMode at x=500, width 100 and a popup width
            // of 210 px, xOffset is 500 + 50 - 105 = 445.
            val popupWidth = dp2px(70f)
            val popupHeight = dp2px((qualityList?.size ?: 0) * 32f)
            val position = IntArray(2)
            liveMode.getLocationOnScreen(position)
            levelPopup?.setSelectedLevel(level)
            levelPopup?.isClippingEnabled = false
            val xOffset = position[0] + liveMode.width / 2 - popupWidth / 2
            levelPopup?.showAtLocation(liveMode, Gravity.NO_GRAVITY, xOffset, position[1] - popupHeight)
        }
    }

    private fun onVideoLevelSelected(self: IotMonitorBaseActivity, info: EZVideoQualityInfo) {
        val targetLevel = info.videoLevel
        val currentLevel = self.cameraInfo?.videoLevel ?: 0
        // Choosing the current level does nothing; otherwise the presenter applies it and reports
        // back through setVideoLevelSuccess.
        if (targetLevel == currentLevel) return
        val channelStr = self.cameraInfo?.channel
        val channelNo = if (!channelStr.isNullOrEmpty()) Integer.parseInt(channelStr) else 0
        val deviceSerial = self.cameraInfo!!.deviceSerial
        self.mPresenter.setVideoLevel(deviceSerial, channelNo, info)
    }

    private fun savePictureWithPlayer(self: IotMonitorBaseActivity) {
        self.mPresenter.savePicture(self.mContext, self.cloudVideoPlayer?.ezPlayer)
    }

    private fun toggleRecord(self: IotMonitorBaseActivity) {
        // While recording, a tap stops locally; otherwise the presenter starts recording and
        // reports back through startRecord.
        if (recording) self.stopRecord() else mPresenter.recordVideo(self.mContext, self.cloudVideoPlayer?.ezPlayer)
    }

    protected fun startCheckPlayInfo() {
        // Does nothing while the status is 3, so repeated resume or surface events do not restart
        // playback.
        if (cameraInfo == null || mStatus == 3) return
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            // A missing network goes through the same path as player errors, so the tip comes from
            // MonitorConfig.transferMessage.
            onPlayError(400022)
            return
        }
        // For encrypted devices the UI is stopped and playback starts only after a code is entered
        // in the dialog.
        if (cameraInfo?.isEncrypt == 1) {
            stopPlayUI()
            showVerifyCodeDialog()
        } else {
            startPlayWithCode(null)
        }
    }

    private fun startPlayWithCode(code: String?) {
        if (!code.isNullOrEmpty()) {
            cloudVideoPlayer?.setPlayVerifyCode(code)
        }
        // The status is set before the subclass starts the player, so handlePlaySuccess does not
        // discard the success message.
        mStatus = 3
        showPlayLoading()
        startPlayPlayer()
    }

    private fun showPlayLoading() {
        playView.showLoading()
        mLivePlayBtn.setImageResource(R.drawable.iot_ic_monitor_play_live_play)
    }

    private fun setVideoSize(width: Int, height: Int) {
        // Size changes are ignored while stopped.
        if (mStatus == 2) return
        playView.setVideoSizeChange(width, height)
    }

    private fun onPlayError(errorCode: Int) {
        // stopPlayAction ends recording and the player and normally sets status 2 already; the
        // assignment also covers the case where the status was already 2.
        stopPlayAction()
        mStatus = 2
        playView.dismissLoading()
        showPlayError(errorCode)
    }

    private fun showPlayError(errorCode: Int) {
        when (errorCode) {
            // 需要输入设备验证码
            400035, 400036 -> showVerifyCodeDialog()
            else -> {
                val message = MonitorConfig.transferMessage(errorCode)
                // The error code is appended in full-width parentheses, e.g. message（400022）.
                playView.showTipText("$message\uff08$errorCode\uff09")
            }
        }
    }

    protected fun handlePlaySuccess() {
        // Ignored after a stop, so a late success message cannot flip the state back; otherwise it
        // starts the timer tick.
        if (mStatus == 2) {
            return
        }
        mStatus = 3
        refreshPlayUi()
        updateSoundState()
        handler.sendEmptyMessage(MSG_SHOW_TIME)
    }

    /**
     * 停止播放UI处理部分
     * */
    protected fun stopPlayUI() {
        // Returns early when the status is already 2, so repeated stops neither resend UI updates
        // nor touch the tick.
        if (mStatus == 2) {
            return
        }
        handler.removeMessages(MSG_SHOW_TIME)
        mStatus = 2
        refreshPlayUi()
    }

    protected fun stopPlayAction() {
        // Recording is stopped first while the player still runs, then the UI, then the subclass's
        // player stop.
        stopRecord()
        stopPlayUI()
        stopPlayPlayer()
    }

    protected fun stopRecord() {
        if (!recording) return
        SDCardUtil.soundPool(mContext, R.raw.record)
        cloudVideoPlayer?.stopLocalRecord()
        recordLayout.visibility = View.GONE
        videotapeButton.setImageResource(R.drawable.iot_ic_monitor_play_videotape_selector)
        videotapeFullButton.setImageResource(R.drawable.iot_ic_monitor_play_videotape_full_selector)
        recording = false
        // The loading stays until the download callback or copyVideoResult dismisses it.
        showLoading()
    }

    /**
     * Holds the activity weakly so queued messages do not keep it in memory, and drops messages
     * once it is finishing.
     */
    class EZOpenHandler(activity: Activity) : Handler() {
        var activity: WeakReference<Activity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val weakRef = activity.get() as? IotMonitorBaseActivity ?: return
            if (weakRef.isFinishing) return
            when (msg.what) {
                103, 206 -> {
                    // A null ErrorInfo is dropped without any state change.
                    val error = msg.obj as ErrorInfo?
                    error?.let { weakRef.onPlayError(it.errorCode) }
                }

                102, 205 -> weakRef.handlePlaySuccess()

                134 -> {
                    try {
                        // Expects "width:height", e.g. "1920:1080" gives setVideoSize(1920, 1080);
                        // a malformed payload is ignored.
                        val videoSize = msg.obj as String
                        val parts = videoSize.split(Regex(":")).toTypedArray()
                        weakRef.setVideoSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
                    } catch (ignored: Exception) {
                        //NA
                    }
                }

                201 -> weakRef.stopPlayAction()

                221 -> weakRef.stopPlaybackSuccess()
            }
            if (msg.what == MSG_SHOW_TIME) {
                // Queued duplicates are removed before rescheduling, so at most one tick is
                // pending; stopPlayUI removes it to end the loop.
                removeMessages(MSG_SHOW_TIME)
                weakRef.updateRecordTime()
                sendEmptyMessageDelayed(MSG_SHOW_TIME, 500)
            }
        }
    }

    open fun updateRecordTime() {
        // Runs on every 500 ms tick but only updates while playing, recording and with a player
        // present.
        if (cloudVideoPlayer == null || mStatus != 3 || !recording) return
        val osd = cloudVideoPlayer?.ezPlayer?.osdTime ?: return
        val formatted = EZUtils.OSD2Time(osd)
        // Seconds are counted from changes of the OSD time rather than from the clock: three
        // distinct values give 3000 ms to getRecordTime.
        if (!TextUtils.equals(formatted, lastRecordTime)) { recordSeconds++; lastRecordTime = formatted }
        recordText.text = EZUtils.getRecordTime(recordSeconds * 1000)
    }
    // endregion ~~~

    companion object {
        /**
         * Message id for the timer tick, handled after the player message codes in handleMessage.
         */
        private const val MSG_SHOW_TIME = 1000
    }
}

/*
 * Records audio in a bottom-sheet dialog after asking the current FragmentActivity for microphone
 * permission plus storage or media-audio permission. The dialog opens only when every permission
 * is granted. Pressing the start button starts the shared RecordManager, releasing it stops
 * recording, and sliding onto the delete icon marks the take for discard. The recorder's result
 * listener then either drops the file or checks its length against minDuration before passing it
 * to the callback and closing the dialog. Press and timer state live in this object's fields, so
 * all dialogs share them, and dismissing a dialog clears every RecordManager listener.
 */
package com.pelnevik.building.common.utils.audio

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.pelnevik.building.common.R
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.bridge.protocol.AudioData
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.LogUtil
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ForwardScope
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener
import com.zlw.main.recorderlib.recorder.mp3.Mp3Utils
import java.io.File
import per.goweii.anylayer.dialog.DialogLayer
import per.goweii.anylayer.ktx.animStyle
import per.goweii.anylayer.ktx.backgroundDimDefault
import per.goweii.anylayer.ktx.contentView
import per.goweii.anylayer.ktx.doOnDismiss
import per.goweii.anylayer.ktx.doOnPreShow
import per.goweii.anylayer.ktx.doOnShow
import per.goweii.anylayer.ktx.gravity

@SuppressLint("ClickableViewAccessibility")
object AudioDialogUtil {
    var state: Int = 0
    /**
     * True while the finger is over the delete icon; the result listener reads it to drop the file
     * and then resets it.
     */
    private var pressInside: Boolean = false
    /**
     * The time of the current press, which durationTimerTask uses to enforce maxDuration.
     */
    private var recordStartTime: Long = 0
    /**
     * Seconds; defaults to 60 and is overwritten by audioData.maxDuration on each press when that
     * value is non-null.
     */
    private var maxDuration: Int = 60
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * first initializes this object.
     */
    private val timerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {

            }
        }
    }
    private val durationTimerTask: Runnable = object : Runnable {
        override fun run() {
            try {
                // Runs once a second and stops recording once the elapsed whole seconds exceed
                // maxDuration - 1. With maxDuration 60, a check 60.4 s after the press computes 60
                // > 59 and stops.
                if ((System.currentTimeMillis() - recordStartTime) / 1000 > maxDuration - 1) {
                    timerHandler.sendEmptyMessage(291)
                    stopRecording()
                } else {
                    // Re-posts itself until the limit is reached or the result listener removes
                    // it.
                    timerHandler.postDelayed(this, 1000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tests the event's raw screen coordinates against the view's on-screen bounds, with edges
     * excluded, so it works even though the event belongs to the start button.
     */
    private fun isTouchInside(view: View, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return (ev.rawX > location[0] && ev.rawX < location[0] + view.width && ev.rawY > location[1] && ev.rawY < location[1] + view.height)
    }

    private fun showRecordDialog(context: Context, audioData: AudioData, result: (file: File) -> Unit) {
        per.goweii.anylayer.dialog.DialogLayer(context)
            .contentView(R.layout.common_layout_dialog_record_audio)
            .gravity(Gravity.BOTTOM)
            .backgroundDimDefault()
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .doOnPreShow {
                val ibStart = requireViewById<ImageButton>(R.id.ib_start)
                val iv_delete = requireViewById<ImageView>(R.id.iv_delete)
                val audioView = requireViewById<AudioView>(R.id.audioView)

                ibStart.setOnTouchListener { v, event ->
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Recording starts only from IDLE, so a repeated DOWN during a
                            // recording does not restart it.
                            if (RecordManager.getInstance().state == RecordHelper.RecordState.IDLE) {

                                RecordManager.getInstance().start()
                            }

                            // The duration timer runs only when audioData.maxDuration is set;
                            // otherwise recording lasts until the finger is released.
                            audioData.maxDuration?.let {
                                maxDuration = it
                                recordStartTime = System.currentTimeMillis()
                                timerHandler.postDelayed(durationTimerTask, 1000)
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Any release stops recording; the result listener later decides from
                            // pressInside whether to keep the file.
                            stopRecording()
                            // On a release over the delete icon, the icon is shrunk back and the
                            // waveform cleared.
                            if (pressInside) {
                                val anim =
                                    AnimationUtils.loadAnimation(context, R.anim.anim_scare_out_audio)
                                iv_delete.startAnimation(anim)
                                audioView.setWaveData(ByteArray(0))
                            }
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Animations run only when the finger crosses the delete icon's edge,
                            // so pressInside changes once per crossing rather than on every move
                            // event.
                            if (isTouchInside(iv_delete, event)) {
                                if (!pressInside) {
                                    pressInside = true
                                    val anim =
                                        AnimationUtils.loadAnimation(context, R.anim.anim_scare_in_audio)
                                    iv_delete.startAnimation(anim)
                                }

                            } else {
                                if (pressInside) {
                                    pressInside = false
                                    val anim =
                                        AnimationUtils.loadAnimation(context, R.anim.anim_scare_out_audio)
                                    iv_delete.startAnimation(anim)
                                }

                            }
                        }
                    }
                    // Returning false also lets the button's own touch handling run.
                    return@setOnTouchListener false
                }
            }
            .doOnShow {
                val audioView = requireViewById<AudioView>(R.id.audioView)
                audioView.setStyle(
                    AudioView.ShowStyle.STYLE_HOLLOW_LUMP,
                    AudioView.ShowStyle.STYLE_HOLLOW_LUMP
                )

                // Listeners are attached in doOnShow, once the dialog's views exist, and removed
                // in doOnDismiss, because RecordManager is a shared singleton and the listeners
                // hold this dialog's views.
                RecordManager.getInstance().setRecordStateListener(object : RecordStateListener {
                    override fun onStateChange(state: RecordHelper.RecordState) {
                        LogUtil.d("RecordManager onStateChange: ${state}")
                    }

                    override fun onError(error: String?) {
                        LogUtil.d("RecordManager onError: ${error}")

                    }
                })

                //结束录音时，返回录音文件
                RecordManager.getInstance().setRecordResultListener {
                    // The timer is cancelled only when maxDuration is set, the only case in which
                    // it was started.
                    audioData.maxDuration?.let {
                        timerHandler.removeCallbacks(durationTimerTask)
                    }
                    // A take released over the delete icon is dropped, and pressInside is reset
                    // for the next press. Otherwise the MP3 length is treated as milliseconds and
                    // turned into seconds with one decimal, so 2340 gives 2.3. That value is
                    // compared with minDuration (default 0), and a shorter take only shows a toast
                    // while the dialog stays open.
                    if (!pressInside) {
                        val duration = Mp3Utils.getDuration(it.absolutePath)
                        val second = AudioDuration.formatSecondsDouble(duration)
                        if (second < (audioData.minDuration
                                ?: 0)
                        ) {
                            toast(context, "录音时长少于${audioData.minDuration ?: 0}秒，请重新录制")
                        } else {
                            result?.invoke(it)
                            dismiss()
                        }

                    } else {
                        pressInside = false
                    }
                }

                //----监听录音状态
                RecordManager.getInstance().setRecordSoundSizeListener { soundSize: Int ->
                    LogUtil.d("RecordManager SoundSize: ${soundSize}")
                }
                // FFT data from the recorder drives the waveform in audioView while recording.
                RecordManager.getInstance().setRecordFftDataListener { data ->
                    audioView.setWaveData(data)

                }
            }
            .doOnDismiss {
                // Clearing every listener keeps the shared RecordManager from calling into a
                // dismissed dialog.
                RecordManager.getInstance().setRecordStateListener(null)
                RecordManager.getInstance().setRecordResultListener(null)
                RecordManager.getInstance().setRecordSoundSizeListener(null)
                RecordManager.getInstance().setRecordFftDataListener(null)
            }
            .show()
    }

    /**
     * Shown when PermissionX reports permissions that must be granted from system settings, with
     * confirm and cancel labels passed explicitly.
     */
    private fun showPermissionSettingsDialog(scope: ForwardScope, deniedList: List<String>) {
        val message = "您需要授予以下必要的权限"
        scope.showForwardToSettingsDialog(deniedList, message, "确定", "取消")
    }

    private fun onPermissionResult(
        activity: Activity,
        audioData: AudioData,
        result: (file: File) -> Unit,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (allGranted) {
            showRecordDialog(activity, audioData, result)
        } else {
            // Any denied permission only shows a toast, and the dialog is not opened.
            toast(activity, "需要您授予SD卡权限和录音权限")
        }
    }

    private fun stopRecording() {
        RecordManager.getInstance().stop()
    }


    fun startAudioRecord(audioData: AudioData, result: (file: File) -> Unit) {

        // Nothing happens unless the current activity is a FragmentActivity, the type passed to
        // PermissionX.init here.
        val activity = BaseApplication.instance().currentActivity()
        if (activity is FragmentActivity) {

            val permissions: MutableList<String> = mutableListOf()
            permissions.add(Manifest.permission.RECORD_AUDIO)

            // Android 13 (TIRAMISU) and later ask for READ_MEDIA_AUDIO; earlier versions ask for
            // external storage read and write instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            PermissionX.init(activity)
                .permissions(permissions)
                .onForwardToSettings { scope, deniedList ->
                    showPermissionSettingsDialog(scope, deniedList)
                }
                .request { allGranted, grantedList, deniedList ->
                    onPermissionResult(activity, audioData, result, allGranted, grantedList, deniedList)
                }
        }

    }

}

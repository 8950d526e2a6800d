/*
 * A FrameLayout tile that shows one centered white label on a dark gray background. Each setter
 * stores its value and then rebuilds the whole label from the participant name and both mute
 * flags, so the setters may be called in any order. Touches pass through a GestureDetector, which
 * reports taps, double taps and long presses to the listener and passes this cell as the argument.
 */
package com.pelnevik.building.conference.widget.view

import android.content.Context
import android.graphics.Color
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.valvirex.sdk.otf.VideoInfo

/**
 * One participant's tile: the name, with the mic and camera state. Taps go to the listener.
 */
class VideoCell(context: Context) : FrameLayout(context) {

    interface OnCellEventListener {
        fun onSingleTapConfirmed(cell: VideoCell): Boolean
        fun onDoubleTap(cell: VideoCell): Boolean
        fun onLongPress(cell: VideoCell)
    }

    var videoInfo: VideoInfo? = null
        private set
    var isMicMuted: Boolean = false
        private set
    var isVideoMuted: Boolean = false
        private set
    var listener: OnCellEventListener? = null

    private val nameView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true for the down event makes onTouchEvent return true, so the view keeps
            // receiving the rest of the gesture. Without it, taps and long presses would never be
            // detected.
            override fun onDown(e: MotionEvent): Boolean = true

            // With no listener set, the tap counts as unhandled.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
                listener?.onSingleTapConfirmed(this@VideoCell) ?: false

            override fun onDoubleTap(e: MotionEvent): Boolean =
                listener?.onDoubleTap(this@VideoCell) ?: false

            override fun onLongPress(e: MotionEvent) {
                listener?.onLongPress(this@VideoCell)
            }
        })

    init {
        setBackgroundColor(Color.DKGRAY)
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setVideoInfo(info: VideoInfo?) {
        videoInfo = info
        updateLabel()
    }

    fun setMicMute(muted: Boolean) {
        isMicMuted = muted
        updateLabel()
    }

    fun setVideoMute(muted: Boolean) {
        isVideoMuted = muted
        updateLabel()
    }

    private fun updateLabel() {
        // A null info or name gives an empty first line. For example, name "A" with only the mic
        // muted shows "A" followed by one added line.
        val builder = StringBuilder(videoInfo?.remoteName ?: "")
        if (isMicMuted) builder.append("\n麦克风已关闭")
        if (isVideoMuted) builder.append("\n摄像头已关闭")
        nameView.text = builder
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first; super only handles events the detector did not
        // consume.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}

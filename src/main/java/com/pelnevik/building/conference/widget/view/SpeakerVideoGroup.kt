package com.pelnevik.building.conference.widget.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.pelnevik.building.conference.widget.face.FaceView
import com.valvirex.sdk.otf.VideoInfo

/**
 * The speaker layout: the main cell fills the group and the other participants sit in a row of
 * small cells at the bottom. A locked participant stays in the main cell; otherwise the first
 * remote participant takes it, or the local user when alone.
 */
class SpeakerVideoGroup(context: Context) : FrameLayout(context) {

    interface Listener {
        fun onCellSingleTap(cell: VideoCell): Boolean
        fun onCellDoubleTap(cell: VideoCell): Boolean
        fun onLockChanged(lockedParticipantId: Int)
        fun onGroupClicked(view: View?)
    }

    var listener: Listener? = null

    private val mainCell = VideoCell(context)
    private val thumbnails = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val faceLayer = FrameLayout(context)

    private var localInfo: VideoInfo? = null
    private var remoteInfos: List<VideoInfo> = emptyList()
    private var localMicMuted = false
    private var localVideoMuted = false
    private var lockedParticipantId = 0
    private var landscape = false

    private val cellListener = object : VideoCell.OnCellEventListener {
        override fun onSingleTapConfirmed(cell: VideoCell): Boolean =
            listener?.onCellSingleTap(cell) ?: false

        override fun onDoubleTap(cell: VideoCell): Boolean = listener?.onCellDoubleTap(cell) ?: false

        override fun onLongPress(cell: VideoCell) {
            lockLayout(cell.videoInfo?.participantId ?: 0)
        }
    }

    init {
        mainCell.listener = cellListener
        addView(mainCell, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(faceLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(thumbnails, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            android.view.Gravity.BOTTOM or android.view.Gravity.START))
        setOnClickListener { listener?.onGroupClicked(it) }
    }

    fun setLocalVideoInfo(info: VideoInfo?) {
        localInfo = info
        relayout()
    }

    fun setRemoteVideoInfos(infos: List<VideoInfo>?, hasContent: Boolean) {
        remoteInfos = infos ?: emptyList()
        showingWhiteboard = hasContent
        if (lockedParticipantId > 0 && remoteInfos.none { it.participantId == lockedParticipantId }) {
            lockLayout(0)
        }
        relayout()
    }

    fun setLocalMicMute(muted: Boolean) {
        localMicMuted = muted
        relayout()
    }

    fun setLocalVideoMute(muted: Boolean) {
        localVideoMuted = muted
        relayout()
    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
        thumbnails.orientation = if (landscape) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
    }

    /**
     * 0 unlocks the layout.
     */
    fun lockLayout(participantId: Int) {
        if (lockedParticipantId != participantId) {
            lockedParticipantId = participantId
            relayout()
            listener?.onLockChanged(participantId)
        }
    }

    fun showFaceView(faceViews: List<FaceView?>?) {
        faceLayer.removeAllViews()
        faceViews?.filterNotNull()?.forEach { faceLayer.addView(it) }
    }

    private fun relayout() {
        val all = listOfNotNull(localInfo) + remoteInfos
        val main = all.firstOrNull { lockedParticipantId > 0 && it.participantId == lockedParticipantId }
            ?: remoteInfos.firstOrNull() ?: localInfo
        bindCell(mainCell, main)
        thumbnails.removeAllViews()
        val size = (resources.displayMetrics.density * 90).toInt()
        all.filter { it !== main }.forEach { info ->
            val cell = VideoCell(context)
            cell.listener = cellListener
            bindCell(cell, info)
            thumbnails.addView(cell, LinearLayout.LayoutParams(size, size))
        }
    }

    private fun bindCell(cell: VideoCell, info: VideoInfo?) {
        cell.setVideoInfo(info)
        val local = info != null && info === localInfo
        cell.setMicMute(local && localMicMuted)
        cell.setVideoMute(local && localVideoMuted)
    }

    companion object {
        private var showingWhiteboard = false

        /**
         * True while the meeting shows shared content (the whiteboard).
         */
        @JvmStatic
        fun isShowingWhiteboard(): Boolean = showingWhiteboard
    }
}

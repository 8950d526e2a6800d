package com.pelnevik.building.conference.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnevik.building.conference.widget.view.SpeakerVideoGroup
import com.pelnevik.building.conference.widget.view.VideoCell
import com.valvirex.sdk.otf.VideoInfo

/**
 * The speaker layout of the meeting room. Calls made before the view exists are kept and applied
 * when it is created.
 */
class SpeakerVideoFragment : VideoFragment() {

    companion object {
        fun newInstance(): SpeakerVideoFragment = SpeakerVideoFragment()
    }

    lateinit var videoView: SpeakerVideoGroup
        private set

    private var rendering = false
    private var localInfo: VideoInfo? = null
    private var remoteInfos: List<VideoInfo>? = null
    private var hasContent = false
    private var micMuted = false
    private var videoMuted = false
    private var landscape = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        videoView = SpeakerVideoGroup(inflater.context)
        videoView.listener = object : SpeakerVideoGroup.Listener {
            override fun onCellSingleTap(cell: VideoCell): Boolean =
                callback?.onVideoCellSingleTapConfirmed(cell) ?: false

            override fun onCellDoubleTap(cell: VideoCell): Boolean =
                callback?.onVideoCellDoubleTap(cell) ?: false

            override fun onLockChanged(lockedParticipantId: Int) {
                callback?.onLockLayoutChanged(lockedParticipantId)
            }

            override fun onGroupClicked(view: View?) {
                if (SpeakerVideoGroup.isShowingWhiteboard()) {
                    callback?.onWhiteboardClicked()
                } else {
                    callback?.onVideoCellGroupClicked(view)
                }
            }
        }
        return videoView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        apply()
    }

    private fun viewReady() = ::videoView.isInitialized

    private fun apply() {
        if (!viewReady() || !rendering) return
        videoView.setLandscape(landscape)
        videoView.setLocalMicMute(micMuted)
        videoView.setLocalVideoMute(videoMuted)
        videoView.setLocalVideoInfo(localInfo)
        videoView.setRemoteVideoInfos(remoteInfos, hasContent)
    }

    fun startRender() {
        rendering = true
        apply()
    }

    fun setLocalVideoInfo(info: VideoInfo?) {
        localInfo = info
        apply()
    }

    fun setRemoteVideoInfo(infos: List<VideoInfo>?, conference: Boolean) {
        remoteInfos = infos
        hasContent = conference
        apply()
    }

    fun setMicMute(muted: Boolean) {
        micMuted = muted
        apply()
    }

    fun setVideoMute(muted: Boolean) {
        videoMuted = muted
        apply()
    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
        apply()
    }

    fun unlockLayout() {
        if (viewReady()) {
            videoView.lockLayout(0)
        }
    }

    override fun onDestroy() {
        rendering = false
        super.onDestroy()
    }
}

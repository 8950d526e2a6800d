package com.pelnevik.building.conference.ui.fragment

import android.view.View
import com.pelnevik.building.conference.widget.view.VideoCell
import me.yokeyword.fragmentation.SupportFragment

/**
 * Base of the meeting's video fragments: they report taps and layout locks to the VideoCallback.
 */
abstract class VideoFragment : SupportFragment() {

    interface VideoCallback {
        fun onFullScreenChanged(videoCell: VideoCell?)

        fun onVideoCellDoubleTap(videoCell: VideoCell): Boolean

        fun onVideoCellGroupClicked(videoCell: View?)

        fun onVideoCellSingleTapConfirmed(videoCell: VideoCell): Boolean

        fun onWhiteboardClicked()

        fun onLockLayoutChanged(lockedSpeakerId: Int)
    }

    protected var callback: VideoCallback? = null

    fun setVideoCallback(callback: VideoCallback?) {
        this.callback = callback
    }
}

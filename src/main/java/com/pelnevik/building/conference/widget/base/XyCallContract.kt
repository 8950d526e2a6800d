package com.pelnevik.building.conference.widget.base

import android.app.Activity
import com.pelnevik.building.conference.widget.face.FaceView
import com.valvirex.sdk.model.AIParam
import com.valvirex.sdk.otf.NemoSDKListener
import com.valvirex.sdk.otf.RecordingState
import com.valvirex.sdk.otf.RosterWrapper
import com.valvirex.sdk.otf.Speaker
import com.valvirex.sdk.otf.VideoInfo

/**
 * 会议通话: the presenter turns the SDK's meeting events into calls on the view.
 */
interface XyCallContract {
    interface Presenter {
        /**
         * Registers for the SDK's meeting events; while a meeting is running the current state is
         * reported at once.
         */
        fun start()

        fun onDestroy()
    }

    interface View {
        fun setPresenter(p: Presenter?)

        fun getCallActivity(): Activity

        fun getMainCellSize(): IntArray

        fun showCallOutGoing(remoteNumber: String?)

        fun showCallIncoming(callType: Int, remoteNumber: String?, remoteDisplayName: String?)

        fun showInviteCall(callType: Int, remoteNumber: String?, remoteDisplayName: String?)

        fun hideInviteCall()

        fun showCallConnected()

        fun showCallDisconnected(disconnectReason: String?)

        fun showVideoDataSourceChange(videoInfoList: MutableList<VideoInfo>?, conference: Boolean)

        fun onRosterChanged(totalNumber: Int, rosters: RosterWrapper?)

        fun onSpeakerChanged(speakers: List<Speaker>?)

        fun showConfMgmtStateChanged(operation: String?, disabled: Boolean, chairmanUri: String?)

        fun showRecordStatusNotification(
            recordingState: RecordingState,
            startRecordUser: String?,
            ifCanStopRecording: Boolean
        )

        fun showNetLevel(netLevel: Int)

        fun showVideoStatusChange(reason: Int)

        fun showKickout(reason: Int, remoteDisplayName: String?)

        fun showIMNotification(message: String?)

        fun showCaptionNotification(caption: String?, from: String?)

        fun showFaceView(faceViews: List<FaceView?>?)

        fun showAiFace(faceParam: AIParam?, fromSpeaker: Boolean)

        fun updateSharePictures(state: NemoSDKListener.NemoDualState?)

        fun updateShareScreen(state: NemoSDKListener.NemoDualState?)
    }
}

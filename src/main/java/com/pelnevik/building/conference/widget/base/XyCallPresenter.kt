package com.pelnevik.building.conference.widget.base

import com.valvirex.sdk.otf.NemoSDK
import com.valvirex.sdk.otf.NemoSDKListener
import com.valvirex.sdk.otf.RecordingState
import com.valvirex.sdk.otf.RosterWrapper
import com.valvirex.sdk.otf.Speaker
import com.valvirex.sdk.otf.VideoInfo

/**
 * Hands itself to the view on construction; start() registers with the SDK, onDestroy() unregisters.
 * The SDK reports on the main thread, so each event goes straight to the view.
 */
class XyCallPresenter(private val view: XyCallContract.View) : XyCallContract.Presenter,
    NemoSDKListener {

    init {
        view.setPresenter(this)
    }

    override fun start() {
        NemoSDK.getInstance().setNemoSDKListener(this)
    }

    override fun onDestroy() {
        NemoSDK.getInstance().setNemoSDKListener(null)
    }

    override fun onCallStateChange(state: NemoSDKListener.CallState, reason: String?) {
        when (state) {
            NemoSDKListener.CallState.CONNECTING -> view.showCallOutGoing(null)
            NemoSDKListener.CallState.CONNECTED -> view.showCallConnected()
            NemoSDKListener.CallState.DISCONNECTED -> view.showCallDisconnected(reason)
        }
    }

    override fun onVideoDataSourceChange(videoInfos: List<VideoInfo>?, hasVideoContent: Boolean) {
        view.showVideoDataSourceChange(videoInfos?.toMutableList(), hasVideoContent)
    }

    override fun onRosterChange(rosterWrapper: RosterWrapper?) {
        view.onRosterChanged(rosterWrapper?.rosters?.size ?: 0, rosterWrapper)
    }

    override fun onSpeakerChanged(speakers: List<Speaker>?) {
        view.onSpeakerChanged(speakers)
    }

    override fun onConfMgmtStateChanged(
        operation: String?,
        isMuteIsDisabled: Boolean,
        chairmanUri: String?
    ) {
        view.showConfMgmtStateChanged(operation, isMuteIsDisabled, chairmanUri)
    }

    override fun onRecordStatusNotification(
        state: RecordingState,
        startRecordUser: String?,
        canStop: Boolean
    ) {
        view.showRecordStatusNotification(state, startRecordUser, canStop)
    }

    override fun onNetworkIndicatorLevel(level: Int) {
        view.showNetLevel(level)
    }
}

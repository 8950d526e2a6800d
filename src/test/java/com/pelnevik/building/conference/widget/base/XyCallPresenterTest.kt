package com.pelnevik.building.conference.widget.base

import android.app.Activity
import android.os.Looper
import com.dortanor.base.core.common.CoreApplication
import com.dortanor.base.core.utils.SpUtil
import com.pelnevik.building.common.constant.Constants
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.conference.config.XySdkConfig
import com.pelnevik.building.conference.data.protocol.ServerConfig
import com.pelnevik.building.conference.data.protocol.ServerConfigItem
import com.pelnevik.building.conference.widget.face.FaceView
import com.tencent.mmkv.MMKV
import com.valvirex.sdk.model.AIParam
import com.valvirex.sdk.otf.LoginResponseData
import com.valvirex.sdk.otf.NemoSDK
import com.valvirex.sdk.otf.NemoSDKListener
import com.valvirex.sdk.otf.RecordCallback
import com.valvirex.sdk.otf.RecordingState
import com.valvirex.sdk.otf.RosterWrapper
import com.valvirex.sdk.otf.Speaker
import com.valvirex.sdk.otf.VideoInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class ConferenceTestApplication : CoreApplication()

/** CONF-INDEX/JOIN/ROOM: SDK login, entering a meeting and the room's state reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ConferenceTestApplication::class)
class XyCallPresenterTest {

    private class RecordingView : XyCallContract.View {
        var given: XyCallContract.Presenter? = null
        val events = mutableListOf<String>()
        var roster: RosterWrapper? = null

        override fun setPresenter(p: XyCallContract.Presenter?) {
            given = p
        }

        override fun getCallActivity(): Activity = throw UnsupportedOperationException()
        override fun getMainCellSize(): IntArray = intArrayOf(0, 0)
        override fun showCallOutGoing(remoteNumber: String?) {
            events += "outgoing"
        }

        override fun showCallIncoming(callType: Int, remoteNumber: String?, remoteDisplayName: String?) {}
        override fun showInviteCall(callType: Int, remoteNumber: String?, remoteDisplayName: String?) {}
        override fun hideInviteCall() {}
        override fun showCallConnected() {
            events += "connected"
        }

        override fun showCallDisconnected(disconnectReason: String?) {
            events += "disconnected"
        }

        override fun showVideoDataSourceChange(videoInfoList: MutableList<VideoInfo>?, conference: Boolean) {
            events += "video:${videoInfoList?.size}"
        }

        override fun onRosterChanged(totalNumber: Int, rosters: RosterWrapper?) {
            events += "roster:$totalNumber"
            roster = rosters
        }

        override fun onSpeakerChanged(speakers: List<Speaker>?) {}
        override fun showConfMgmtStateChanged(operation: String?, disabled: Boolean, chairmanUri: String?) {}
        override fun showRecordStatusNotification(
            recordingState: RecordingState,
            startRecordUser: String?,
            ifCanStopRecording: Boolean
        ) {
            events += "record:$recordingState"
        }

        override fun showNetLevel(netLevel: Int) {
            events += "net:$netLevel"
        }

        override fun showVideoStatusChange(reason: Int) {}
        override fun showKickout(reason: Int, remoteDisplayName: String?) {}
        override fun showIMNotification(message: String?) {}
        override fun showCaptionNotification(caption: String?, from: String?) {}
        override fun showFaceView(faceViews: List<FaceView?>?) {}
        override fun showAiFace(faceParam: AIParam?, fromSpeaker: Boolean) {}
        override fun updateSharePictures(state: NemoSDKListener.NemoDualState?) {}
        override fun updateShareScreen(state: NemoSDKListener.NemoDualState?) {}
    }

    @Before
    fun setUp() {
        MMKV.initialize("", null)
        MMKV.defaultMMKV().encode(
            Constants.KEY_KV_MEETING_SERVER,
            ServerConfig(listOf(ServerConfigItem(enterpriseId = "ent-1", serverHost = "meeting.example")))
        )
        SpLoginManager.getInstance().saveUserAccount("13800000000")
        SpUtil.getInstance().putString(Constants.KEY_SP_USER_NAME, "张三")
    }

    @After
    fun tearDown() {
        XySdkConfig.release()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun initAndLogin(): LoginResponseData {
        var initialized = false
        XySdkConfig.init(CoreApplication.instance(), { initialized = true }, { _, _ -> })
        idle()
        assertTrue(initialized)
        var login: LoginResponseData? = null
        XySdkConfig.login({ login = it }, { throw AssertionError(it) })
        idle()
        return login!!
    }

    @Test
    fun enteringAMeetingReportsConnectionRosterAndRecording() {
        assertNotNull(initAndLogin().tokenInfo?.refreshToken)
        var entered = false
        XySdkConfig.makeCall("908070", null, { entered = true }, { code, _ -> throw AssertionError(code) })
        idle()
        assertTrue(entered)
        assertTrue(NemoSDK.getInstance().inCalling())

        val view = RecordingView()
        XyCallPresenter(view)
        view.given!!.start()
        idle()
        assertEquals(listOf("connected", "roster:1", "video:0", "net:4"), view.events)
        assertEquals("张三", view.roster!!.rosters.single().deviceName)

        var recorded = false
        NemoSDK.getInstance().startRecord("908070", object : RecordCallback {
            override fun onFailed(errors: String) = throw AssertionError(errors)
            override fun onSuccess() {
                recorded = true
            }
        })
        NemoSDK.getInstance().stopRecord()
        NemoSDK.getInstance().hangup()
        idle()
        assertTrue(recorded)
        assertEquals(
            listOf("record:RECORDING_STATE_STARTING", "record:RECORDING_STATE_STOPING", "disconnected"),
            view.events.drop(4)
        )
        view.given!!.onDestroy()
    }

    @Test
    fun enteringWithoutLoginFailsWithTheSdkCode() {
        var initialized = false
        XySdkConfig.init(CoreApplication.instance(), { initialized = true }, { _, _ -> })
        idle()
        assertTrue(initialized)
        var failure: String? = null
        XySdkConfig.makeCall("908070", null, { throw AssertionError("entered") }, { code, _ -> failure = code })
        idle()
        assertEquals("XYSDK:920301", failure)
    }
}

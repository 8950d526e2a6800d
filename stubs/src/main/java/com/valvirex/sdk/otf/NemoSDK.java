// Stand-in for the video-meeting vendor SDK (not served, native media engine): logs in, enters and leaves a meeting and reports the meeting state to the registered listeners; no audio or video.
package com.valvirex.sdk.otf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.sdk.callback.InitCallback;
import com.valvirex.sdk.callback.LoginCallback;
import com.valvirex.sdk.callback.MakeCallCallback;
import com.valvirex.sdk.callback.RefreshTokenCallback;
import com.valvirex.sdk.model.TokenInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NemoSDK {

    public interface OnStateChangeListener {
        void onConnectStateChanged(boolean connected);

        void onTokenExpired();

        void unauthorized();
    }

    private static final NemoSDK INSTANCE = new NemoSDK();
    private static final String LOCAL_VIDEO_STREAM_ID = "LocalPreviewID";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean initialized;
    private String serverHost;
    private boolean loggedIn;
    private String userName;
    private long userId;
    private TokenInfo tokenInfo;
    private OnStateChangeListener stateChangeListener;
    private NemoSDKListener sdkListener;

    private boolean inCall;
    private String callNumber;
    private boolean micMuted;
    private boolean videoMuted;
    private boolean speakerMuted;
    private boolean cameraHeld;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int orientation;
    private boolean handUp;
    private boolean recording;

    private NemoSDK() {
    }

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public static int defaultCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static String getLocalVideoStreamID() {
        return LOCAL_VIDEO_STREAM_ID;
    }

    // ---- set-up and account ----

    public void init(Context context, String serverHost, String enterpriseId, InitCallback callback) {
        if (context == null || TextUtils.isEmpty(serverHost) || TextUtils.isEmpty(enterpriseId)) {
            initialized = false;
            post(() -> callback.onInitFailed("XYSDK:920101", "invalid parameters"));
            return;
        }
        this.serverHost = serverHost;
        initialized = true;
        post(callback::onInitSuccess);
    }

    public void loginExternalAccount(String displayName, String externalUserId, LoginCallback callback) {
        if (!initialized) {
            post(() -> callback.onLoginFailed("XYSDK:910203", "sdk not initialized"));
            return;
        }
        if (TextUtils.isEmpty(externalUserId)) {
            post(() -> callback.onLoginFailed("XYSDK:920203", "empty account"));
            return;
        }
        userName = TextUtils.isEmpty(displayName) ? externalUserId : displayName;
        // Here the user id comes only from the account's hash code, reduced to below 100000000,
        // and the next line makes the token pair from two random UUIDs, with no server asked; the
        // real SDK logs the account in against its meeting server.
        userId = Math.abs((long) externalUserId.hashCode()) % 100000000L;
        tokenInfo = newToken();
        loggedIn = true;
        LoginResponseData data = new LoginResponseData(tokenInfo);
        post(() -> {
            callback.onLoginSuccess(data);
            if (stateChangeListener != null) {
                stateChangeListener.onConnectStateChanged(true);
            }
        });
    }

    public void refreshToken(String refreshToken, RefreshTokenCallback callback) {
        if (!loggedIn || tokenInfo == null || !tokenInfo.getRefreshToken().equals(refreshToken)) {
            post(() -> callback.onRefreshTokenFail("XYSDK:919005", "invalid refresh token"));
            return;
        }
        tokenInfo = newToken();
        TokenInfo info = tokenInfo;
        post(() -> callback.onRefreshTokenSuccess(info));
    }

    public boolean isAuthorize() {
        return loggedIn;
    }

    public void logout() {
        if (inCall) {
            hangup();
        }
        boolean wasLoggedIn = loggedIn;
        loggedIn = false;
        tokenInfo = null;
        OnStateChangeListener listener = stateChangeListener;
        if (wasLoggedIn && listener != null) {
            post(() -> listener.onConnectStateChanged(false));
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void shutdown() {
        logout();
        initialized = false;
        sdkListener = null;
        stateChangeListener = null;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserId() {
        return userId;
    }

    /** The page of the meeting server that the room shows for the host. */
    public String getMeetingHost() {
        if (serverHost == null) {
            return "";
        }
        return serverHost.startsWith("http") ? serverHost : "https://" + serverHost;
    }

    // ---- meeting ----

    public void makeCall(String number, String password, MakeCallCallback callback) {
        if (!loggedIn) {
            post(() -> callback.onCallFailed("XYSDK:920301", "not logged in"));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            post(() -> callback.onCallFailed("XYSDK:920305", "invalid meeting number"));
            return;
        }
        callNumber = number;
        inCall = true;
        recording = false;
        handUp = false;
        // The meeting is entered without contacting any server. CONNECTING and then CONNECTED are
        // reported at once, unlike the real SDK, whose state follows the server's answer.
        notifyListener(listener -> listener.onCallStateChange(NemoSDKListener.CallState.CONNECTING, ""));
        post(callback::onCallSuccess);
        reportMeetingState();
    }

    public boolean inCalling() {
        return inCall;
    }

    public void hangup() {
        if (!inCall) {
            return;
        }
        if (recording) {
            stopRecord();
        }
        inCall = false;
        callNumber = null;
        notifyListener(listener -> listener.onCallStateChange(NemoSDKListener.CallState.DISCONNECTED, ""));
    }

    /** Registers the listener of meeting events; while in a meeting it gets the current state. */
    public void setNemoSDKListener(NemoSDKListener listener) {
        sdkListener = listener;
        if (listener != null && inCall) {
            reportMeetingState();
        }
    }

    private void reportMeetingState() {
        // The roster holds only the local user, no video sources are listed and the network level
        // is always 4. The real SDK reports the meeting's actual participants, streams and network
        // quality.
        String localUri = RemoteUri.generateUri(String.valueOf(userId), "SOFT");
        List<Roster> rosters = Collections.singletonList(new Roster(localUri, userName));
        boolean recordingNow = recording;
        notifyListener(listener -> {
            listener.onCallStateChange(NemoSDKListener.CallState.CONNECTED, "");
            listener.onRosterChange(new RosterWrapper(rosters));
            listener.onVideoDataSourceChange(new ArrayList<>(), false);
            listener.onNetworkIndicatorLevel(4);
            if (recordingNow) {
                listener.onRecordStatusNotification(RecordingState.RECORDING_STATE_STARTING, userName, true);
            }
        });
    }

    public void releaseLayout() {
    }

    // ---- local devices ----

    public void requestCamera() {
        // The device calls below only store flags, so no camera, microphone or speaker is touched,
        // unlike the real SDK.
        cameraHeld = true;
    }

    public void releaseCamera() {
        cameraHeld = false;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setVideoMute(boolean mute) {
        videoMuted = mute;
    }

    public void setSpeakerMute(boolean mute) {
        speakerMuted = mute;
    }

    public void enableMic(boolean mute, boolean notifyRemote) {
        // notifyRemote is ignored, so nothing is sent to other participants.
        micMuted = mute;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void handUp() {
        handUp = true;
    }

    public void handDown() {
        handUp = false;
    }

    public void endSpeech() {
        handUp = false;
        micMuted = true;
    }

    // ---- recording ----

    public String getRecordingUri(String number) {
        return "rec://" + number;
    }

    public void startRecord(String number, RecordCallback callback) {
        if (!inCall || TextUtils.isEmpty(number) || !number.equals(callNumber)) {
            post(() -> callback.onFailed("SIG:4454"));
            return;
        }
        recording = true;
        String user = userName;
        post(callback::onSuccess);
        notifyListener(listener -> listener.onRecordStatusNotification(RecordingState.RECORDING_STATE_STARTING, user, true));
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        String user = userName;
        notifyListener(listener -> listener.onRecordStatusNotification(RecordingState.RECORDING_STATE_STOPING, user, true));
    }

    // ---- helpers ----

    private interface ListenerCall {
        void call(NemoSDKListener listener);
    }

    private void notifyListener(ListenerCall call) {
        post(() -> {
            NemoSDKListener listener = sdkListener;
            if (listener != null) {
                call.call(listener);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static TokenInfo newToken() {
        return new TokenInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }
}

/*
 * Connects the app to a native call SDK in two directions. Public methods turn app requests
 * (start, accept, end, mute, layout, recording, network, effects) into calls on an ICallSdk. The
 * ICallSdkObserver callbacks turn SDK events into Android Messages posted on the shared EventBus.
 * A SparseArray keyed by call index holds one CallSession per call: startCall, registerSession and
 * onCallReplace add entries, state callbacks update them in place, and removeSession drops them.
 * When the last entry goes, the audio controller is reset and camera capture stopped. Audio work
 * goes to a CallAudioController and camera work to a CameraOrientationListener, both built in the
 * constructor and released in release().
 */
package app.call.processor;

import app.config.ConfigStore;
import app.event.EventBus;

import android.content.Context;
import android.log.L;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.NetworkState;
import android.util.SparseArray;

import app.audio.CallAudioController;

import com.valvirex.module.call.camera.CameraOrientationListener;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.MuteFlag;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.AudioDataListener;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.GpuInfoResult;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

public class CallModuleProcessor implements ICallSdkObserver {

    private static final String TAG = "CallModuleProcessor";

    /**
     * Configuration store handed to both helpers; this class itself reads it only to log the
     * maximum transmit resolution.
     */
    private ConfigStore callContext;
    private ICallSdk callSdk;
    /**
     * Target of every local video enable or disable, capture start, camera-mode, camera-switch and
     * orientation request made by this class.
     */
    private CameraOrientationListener mediaController;
    /**
     * Application context used at construction to reach the assets; release() sets it to null.
     */
    private Context context;

    /**
     * CallSession objects keyed by SDK call index. The array is untyped, so every read casts back
     * to CallSession. Entries leave only through removeSession, the rekeying in onCallReplace, and
     * release().
     */
    private final SparseArray sessions;

    /**
     * Stream type from the latest onVideoStreamRequested. setVideoEffect reuses it to restart
     * capture, and it stays null until the first request arrives.
     */
    private String streamId;

    /**
     * Layout list from the previous onLayoutChanged, kept so the next call can tell whether the
     * layout just stopped being all-observing.
     */
    private ArrayList<SDKLayoutInfo> layoutList = null;
    private CallAudioController audioRouter;

    /**
     * When false, notifyNetworkChanged sends NetworkState.DEFAULT to the SDK instead of the stored
     * state.
     */
    private boolean pushEnabled;
    /**
     * Null until setNetworkState runs; while it is null, onPushStateChanged returns early without
     * touching pushEnabled.
     */
    private NetworkState networkState;

    /**
     * Set by setAudioOnly. While true, an unmute or a switch to video mode still leaves local
     * video disabled.
     */
    private boolean audioOnly;
    /**
     * One-shot flag: the first real effect restarts capture once at 1280x720. Nothing in this
     * class sets it back to false.
     */
    private boolean effectApplied;

    /**
     * Creates the SDK wrapper and both helpers first, then loads the face-detect model and
     * video-effect lookup data from the app assets. The native virtual-background callback is set
     * to null.
     */
    public CallModuleProcessor(Context appContext, ConfigStore context, ProcessorListener listener) {
        this.callSdk = new CallSdkImpl();
        this.sessions = new SparseArray();
        this.context = appContext;
        this.callContext = context;
        this.audioRouter = new CallAudioController(appContext, context);
        this.mediaController = new CameraOrientationListener(appContext, context);

        CallSdkJni.initFaceDetectModel(this.context.getAssets());
        NativeDataSourceManager.setVirtualBgCallback(null, false);
        NativeDataSourceManager.setVideoEffectLut(this.context.getAssets());
    }

    private void ensureInitialized() {
    }


    /**
     * Places an outgoing call and returns the SDK-generated call index, which callers pass to
     * every later per-call method. If any session is connected, every session is first ended with
     * reason STATE:200, so the new call does not sit beside an existing connected one.
     */
    public int startCall(String command,
                         String userName,
                         String password,
                         boolean hasAudioMuted,
                         boolean hasVideoMuted,
                         boolean policyVerified,
                         String scheduledEventId,
                         boolean supportSubtitleLanguage,
                         String displayName) {
        ensureInitialized();
        boolean hasConnectedCalls = hasConnectedSession();
        if (hasConnectedCalls) {
            dropAllCalls("STATE:200",true);
        }
        // The session is stored before the SDK is asked to dial. onCallStateChanged ignores
        // indexes missing from sessions, so an SDK callback for this index will find an entry to
        // update.
        int callIndex = callSdk.generateCallIndex();
        // callWay 0 is used here, while registerSession and onCallReplace use 1. The command
        // string becomes the session's remote URI, which endCall and dropAllCalls check for
        // emptiness.
        CallSession callSession = createSession(callIndex, 0, 0, command, hasAudioMuted, hasVideoMuted);
        callSession.setScheduledEventId(scheduledEventId);
        callSession.setSupportSubtitleLanguage(supportSubtitleLanguage);
        callSession.setDisplayName(displayName);
        // Mute state goes to the SDK as a list of flags: the first carries the audio mute, the
        // second the video mute.
        List<MuteFlag> muteFlags = new ArrayList<>();
        muteFlags.add(new MuteFlag(0, hasAudioMuted));
        muteFlags.add(new MuteFlag(2, hasVideoMuted));
        callSdk.startCall(callIndex, command, null, 0, userName, password,
                "app_contact", muteFlags, policyVerified, scheduledEventId);
        return callIndex;
    }


    /**
     * Sends a one-key JSON object such as {"enableFaceRecognize":true} through setConfig.
     * setUiNeedSpeakers, setElectronicBadge and setLanguageType build their config the same way.
     */
    public void setFaceRecognizeEnabled(boolean enable) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("enableFaceRecognize", enable);
        callSdk.setConfig(JsonUtil.toJson(map));
    }

    public void forceLayoutTarget(int participantID) {
        L.i(TAG, "setLayoutForceTarget called, participantID=" + participantID);
        callSdk.setLayoutForceTarget(participantID);
    }

    /**
     * Forwards the flag only to the audio controller's setMicMute; no speaker routing changes
     * here, and no session's mute flag is updated.
     */
    public void setAudioOutput(boolean flag) {
        this.audioRouter.setMicMute(flag);

    }

    public void startAnnotation(int callSessionId) {
        callSdk.annotationStart(callSessionId);
    }

    public void setContentSupport(boolean support) {
        callSdk.setContentSupport(support);
    }

    public Map<String, Object> getStatistics() {
        return callSdk.getStatistics();
    }

    public NewStatisticsInfo getStatisticsInfo() {
        return callSdk.getStatisticsInfo();
    }

    public void setUiNeedSpeakers(boolean flag) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("uiNeedSpeakers", flag);
        callSdk.setConfig(JsonUtil.toJson(map));
    }

    public void enableAudioFeature() {
        callSdk.setAudioFeature(1, 478, 100);
    }

    /**
     * Sends a fixed layout-mode string to the SDK's layout configuration.
     */
    public void setNemoAppLayoutMode() {
        ensureInitialized();
        callSdk.setLayoutConfig("kLayoutModeNemoApp");
    }

    /**
     * True if any session is connected, processing, offering or idle. Sessions still in
     * CALL_STATE_INIT (fresh from createSession), CALL_STATE_WAITING or CALL_STATE_DISCONNECTED do
     * not count.
     */
    public boolean hasActiveSession() {
        for (int i = 0; i < sessions.size(); i++) {
            CallSession session = (CallSession) sessions.valueAt(i);
            if ("CALL_STATE_CONNECTED".equals(session.state())
                    || "CALL_STATE_PROCESSING".equals(session.state())
                    || "CALL_STATE_OFFERING".equals(session.state())
                    || "CALL_STATE_IDLE".equals(session.state())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when there is no camera helper rather than throwing.
     */
    public boolean isAuxiliaryActive() {
        if (this.mediaController != null) {
            return this.mediaController.isAuxiliaryActive();
        } else {
            return false;
        }
    }

    /**
     * Narrower than hasActiveSession: only CALL_STATE_CONNECTED counts, so a call that is still
     * ringing or processing returns false.
     */
    public boolean hasConnectedSession(){
        for (int i = 0; i < sessions.size(); i++) {
            CallSession session = (CallSession) sessions.valueAt(i);
            if ("CALL_STATE_CONNECTED".equals(session.state())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null entries are skipped. A session created by registerSession or onCallReplace can still
     * count if its isOutgoing reports true.
     */
    public boolean hasOutgoingSession() {
        for (int i = 0; i < sessions.size(); i++) {
            CallSession session = (CallSession) sessions.valueAt(i);
            if ((session != null) && (session.isOutgoing())) {
                return true;
            }
        }
        return false;
    }

    public boolean isAudioProcessing(){
        return this.audioRouter.isProcessing();
    }


    /**
     * Sends a Provision with null text fields and -1 in both numeric fields through the same JSON
     * setConfig path as setProvisionConfig.
     */
    public void resetProvision() {
        setProvisionConfig(new Provision(null, null, -1L, -1L));
    }


    public void startAudioEngine() {
        this.audioRouter.startAudioEngine();
    }


    /**
     * Releases both helpers and clears the stored layout and the session map locally. It sends no
     * endCall to the SDK, so active calls are not hung up here.
     */
    public void release() {
        this.context = null;
        this.audioRouter.release();
        this.mediaController.release();
        if (this.layoutList != null) {
            this.layoutList.clear();
            this.layoutList = null;
        }
        this.sessions.clear();
    }


    @Override
    public void setSpeakerMute(boolean mute) {
        this.audioRouter.setSpeakerMute(mute);
    }

    @Override
    public void switchSpeakerOnMode(boolean flag) {
        // Logged at error level, so the flag shows up even with verbose logging filtered out.
        L.e(TAG,"switchSpeakerOnMode flag = "+flag);
        this.audioRouter.switchSpeakerOnMode(flag);
    }

    public void pauseOrientation(){
        this.mediaController.pauseOrientation();
    }

    public void resumeOrientation(){
        if(this.mediaController != null) {
            this.mediaController.resumeOrientation();
        }
    }

    /**
     * The result arrives asynchronously through onGPUInfoResult, which posts it as message code
     * 3205.
     */
    public void queryGpuInfo(){
        this.callSdk.getGpusInfo();
    }

    public void setAudioPeakMeter(boolean enable) {
        this.callSdk.setAudioPeakMeterEnabled(enable);
    }

    /**
     * Returns null until the SDK has requested a video stream.
     */
    public String getStreamId(){
        return streamId;
    }

    public void stopAnnotation(int callSessionId) {
        this.callSdk.annotationStop(callSessionId);
    }

    public void stopWhiteboard(int callSessionId) {
        this.callSdk.whiteboardStop(callSessionId);
    }

    /**
     * Does nothing, not even storing the flag, when mediaController is null. Otherwise it stores
     * the flag for changeCallMode and requestMediaMute, and either disables video and pauses
     * orientation or enables video and resumes orientation.
     */
    public void setAudioOnly(boolean audioOnly){
        if (mediaController == null){
            return;
        }
        this.audioOnly = audioOnly;
        if (audioOnly){
            this.mediaController.disableVideo();
            this.mediaController.pauseOrientation();
        }else{
            this.mediaController.enableVideo();
            this.mediaController.resumeOrientation();
        }
    }

    /**
     * Removes the entry. SparseArray.remove on a missing key changes nothing, but the empty check
     * still runs. When the map becomes empty, audio is reset and camera capture is stopped and
     * reset. onCallReplace removes entries directly instead, to avoid that teardown.
     */
    private void removeSession(int callIndex) {
        L.i(TAG, "onSessionRemove called, callIndex=" + callIndex);
        this.sessions.remove(callIndex);
        if (this.sessions.size() == 0) {
            this.audioRouter.reset();
            this.mediaController.stopCapture();
            this.mediaController.resetState();
        }
    }

    public void stopRecording(int callIndex, String userUri) {
        ensureInitialized();
        this.callSdk.stopRecording(callIndex, userUri);
    }

    /**
     * Only 0, 2 and 3 reach the camera helper. Any other value, for example 1, is ignored without
     * logging.
     */
    public void setDisplayMode(int displayMode){
        switch (displayMode){
            case 0:
                this.mediaController.setCameraMode(0);
                break;
            case 2:
                this.mediaController.setCameraMode(2);
                break;
            case 3:
                this.mediaController.setCameraMode(3);
                break;
        }
    }

    public String getSigVersion(){
        return this.callSdk.getSigVersion();
    }

    public void startWhiteboard(int callSessionId){
        this.callSdk.whiteboardStart(callSessionId);
    }

    public void setLocalVideoEnabled(boolean enable){
        if(this.mediaController != null) {
            this.mediaController.setLocalVideoEnabled(enable);
        }
    }

    public void setMicDataByAe(boolean enable) {
        this.callSdk.setMicDataByAEEnabled(enable);
    }
    public void detectFaces(int callIndex, boolean detectFaces) {
        this.callSdk.faceDetect(callIndex, detectFaces);
    }

    public void switchCamera(int index){
        L.e(TAG,"try to switch camera");
        this.mediaController.switchCamera(index);
    }

    /**
     * Goes to the SDK as an int audio-config key, not through the JSON setConfig path the other
     * toggles use.
     */
    public void setNewFcEnabled(int enable) {
        this.callSdk.setAudioConfig("enableNewFc", enable);
    }

    /**
     * Posts code 3206's sibling 3203 with the boolean boxed in obj, so receivers must cast obj
     * back to Boolean.
     */
    public void postFlagMessage(boolean flag) {
        Message msg = Message.obtain();
        msg.what = 3203;
        msg.obj = flag;
        EventBus.getInstance().post(msg);
    }

    /**
     * The SDK's third recording argument is always false from this method.
     */
    public void startRecording(int callIndex, String userUri){
        L.i(TAG, "user drop callModuleProcessor index == " + callIndex
                + "remoteUri==" + userUri);
        ensureInitialized();
        this.callSdk.startRecording(callIndex, userUri, false);
    }

    public void stopAudioPlayback() {
        this.audioRouter.stopAudioPlayback();
    }


    /**
     * Called from onCallStateChanged when a connected call's extraInfo carries
     * confAuxProperties.inoutReminder. Results arrive through onInOutReminder.
     */
    private void setInOutReminder(boolean enable){
        callSdk.subscribeInOutReminder(enable);
    }

    /**
     * Posts code 3206 with the string in obj.
     */
    public void postStringEvent(String stringMessage) {
        Message msg = Message.obtain();
        msg.what = 3206;
        msg.obj = stringMessage;
        EventBus.getInstance().post(msg);
    }

    /**
     * Builds JSON such as {"languageType":"en"} and passes it to setConfig.
     */
    public void setLanguageType(String languageType){
        L.i(TAG, "set config call, config: " + languageType);
        Map<String, Object> map = new HashMap<>();
        map.put("languageType", languageType);
        this.callSdk.setConfig(JsonUtil.toJson(map));
    }

    /**
     * If the session exists and its remote URI is empty, it is only removed locally and the SDK is
     * not told. Otherwise the SDK ends the call and the session, if present, is marked
     * disconnected. It stays in the map until onCallStateChanged receives CALL_STATE_DISCONNECTED
     * and removes it. An unknown index still reaches the SDK.
     */
    public void endCall(int callIndex, String reason) {
        L.i(TAG, "user drop call index == " + callIndex);
        CallSession callSession = (CallSession) sessions.get(callIndex);
        // Example: startCall with an empty command stores an empty remote, so ending that call
        // only drops the local entry.
        boolean isHangon = (callSession != null && TextUtils.isEmpty(callSession.getRemote()));
        if (isHangon) {
            removeSession(callIndex);
        } else {
            callSdk.endCall(callIndex, reason);
            if(callSession != null){
                callSession.setState("CALL_STATE_DISCONNECTED");
            }
        }
    }

    public void pauseAudioEngine() {
        this.audioRouter.pauseAudioEngine();
    }

    /**
     * Returns -1 when there is no camera helper.
     */
    public int getCurrentMode(){
        if (this.mediaController != null){
            return this.mediaController.getCurrentMode();
        }

        return -1;
    }

    /**
     * Starts the session in CALL_STATE_INIT, which hasActiveSession does not count.
     * SparseArray.put replaces any entry already at this index.
     */
    private CallSession createSession(int callIndex, int callWay, int callMode, String remoteUri, boolean muteAudio, boolean muteVideo) {
        CallSession callSession = new CallSession(callIndex, remoteUri, callWay, callMode, "CALL_STATE_INIT");
        callSession.setMicMute(muteAudio);
        callSession.setVideoMute(muteVideo);
        sessions.put(callIndex, callSession);
        L.i(TAG, "onSessionCreated callMode " + callMode + ", session size: " + this.sessions.size());
        return callSession;
    }


    /**
     * After removing the session, if no outgoing or connected session is left and the ended call
     * had its mic muted, the device mic is unmuted. That keeps the mute from carrying over past
     * the last call. The reason argument is not read.
     */
    private void onCallDisconnect(int callIndex, String reason, CallSession callSession) {
        L.i(TAG, "onCallDisconnect called, callIndex=" + callIndex);
        removeSession(callIndex);
        if (!(hasOutgoingSession() || hasConnectedSession()) && callSession != null) {
            if (callSession.isMicMute()){
                this.audioRouter.setMicMute(false);
            }
        }
    }


    /**
     * Mode 1 is set for audio and 0 for video, as the two branches choose. A request for the mode
     * the session already has returns early without calling the SDK. An unknown index is logged
     * and ignored.
     */
    public void changeCallMode(int callIndex, boolean isAudioMode) {
        CallSession session = (CallSession) sessions.get(callIndex);
        if (session == null) {
            L.i(TAG, "changeCallModule callSession is null");
            return;
        }
        int callMode;
        // Holds the session's call mode, not its call state.
        int callState = session.callMode();
        if (isAudioMode) {
            if (1 == callState) {
                L.e(TAG, "ignore this request because is already in audioMode and callMode is " + callState);
                return;
            }
            callMode = 1;
            this.mediaController.disableVideo();
        } else {
            if (0 == callState) {
                L.e(TAG, "ignore this request because is already in videoMode and callMode is " + callState);
                return;
            }
            callMode = 0;
            // Even when switching to video mode, local video stays off while audioOnly is set.
            if (audioOnly){
                this.mediaController.disableVideo();
            }else {
                this.mediaController.enableVideo();
            }
        }
        // The SDK is told first and only then is the stored mode updated. The session's current
        // mic and video mute flags travel with the request.
        callSdk.changeCallMode(callIndex, callMode, session.isMicMute(), session.isVideoMute());
        session.setCallMode(callMode);
    }

    /**
     * Ends every session: sessions with an empty remote are dropped locally and the rest are ended
     * in the SDK with the given reason and flag. The SDK ones stay in the map until their
     * disconnect callbacks arrive.
     */
    public void dropAllCalls(String reason, boolean flag) {
        int size = this.sessions.size();
        L.i(TAG, "dropCurrentCall sessions size == " + size);
        // With no sessions, it still posts code 3004 carrying a new CallSession at index 0 with an
        // empty remote and CALL_STATE_DISCONNECTED, then returns.
        if (size == 0) {
            CallSession fakeSession = new CallSession(0, "", 0, 0, "CALL_STATE_DISCONNECTED");
            Message msg = Message.obtain();
            msg.what = 3004;
            msg.obj = fakeSession;
            EventBus.getInstance().post(msg);
            return;
        }
        // Keys are copied first because removeSession deletes entries during the loop, which
        // shifts positions. For example, with keys 5 and 9, removing 5 would leave keyAt(1) past
        // the end.
        int[] keys = new int[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.sessions.keyAt(i);
        }
        for (int i = 0; i < size; i++) {
            CallSession callSession = (CallSession) this.sessions.get(keys[i]);
            L.i(TAG, "dropCurrentCall callSession: " + callSession);
            if (callSession != null && TextUtils.isEmpty(callSession.getRemote())) {
                removeSession(keys[i]);
            } else {
                callSdk.endCall(keys[i], reason, flag);
            }
        }
    }

    /**
     * info must be non-null; its remote URI and call mode are passed with the audio-mode choice.
     * No local session is created or changed here.
     */
    public void acceptCall(int callIndex, CallInfo info, boolean isAudioMode) {
        callSdk.acceptCall(callIndex, info.getRemoteURI(), info.getCallMode(), isAudioMode);
    }

    /**
     * Adds an incoming session with callWay 1 and the mode and state reported in info. A second
     * registration for the same index throws IllegalStateException instead of overwriting.
     */
    public void registerSession(int callIndex, CallInfo info) {
        ensureInitialized();
        CallSession callSession = (CallSession) this.sessions.get(callIndex);
        if (callSession == null) {
            int callMode = info.getCallMode();
            String remoteURI = info.getRemoteURI();
            String state = info.getCallState();
            this.sessions.put(callIndex, new CallSession(callIndex, remoteURI, 1, callMode, state));
            return;
        }
        throw new IllegalStateException("call index is duplicated: " + callIndex);
    }

    public void farEndControl(int callIndex, FECCCommand command, int value) {
        L.i(TAG, " farEndHardwareControl user drop callModuleProcessor index == " + callIndex
                + "command==" + command + "angle==" + value);
        callSdk.farEndHardwareControl(callIndex, command, value);
    }

    public void sendDtmf(int callIndex, String tone, String option) {
        callSdk.sendDtmf(callIndex, tone, option);
    }

    public void setElectronicBadge(boolean flag) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("electronicBadge", flag);
        this.callSdk.setConfig(JsonUtil.toJson(map));
    }

    /**
     * Stores the state and pushes it at once. Until push is enabled, the SDK still receives
     * DEFAULT instead of this state.
     */
    public void setNetworkState(NetworkState state) {
        ensureInitialized();
        this.networkState = state;
        notifyNetworkChanged();
    }

    /**
     * Ignored until setNetworkState has supplied a state. When push is enabled and the given host
     * address is non-empty and differs from the stored local address (case-insensitive text
     * compare), or none is stored, the state is rebuilt with the same type and the new address.
     * The result is sent either way. If flag is false, DEFAULT is sent.
     */
    public void onPushStateChanged(boolean flag,InetAddress inetAddress) {
        ensureInitialized();
        if(networkState == null){
            return;
        }
        pushEnabled = flag;
        L.i(TAG, "onPushStateChanged mNetworkState: " + networkState);
        if (pushEnabled && inetAddress != null && !TextUtils.isEmpty(inetAddress.getHostAddress())
                && (networkState.localAddress == null || !inetAddress.getHostAddress().equalsIgnoreCase(networkState.localAddress.getHostAddress()))) {
            L.i(TAG, "onPushStateChanged: reset localAddress according to websocket callback. original is " + (networkState.localAddress == null ? "" : networkState.localAddress.getHostAddress()) +
                    ", current is " + inetAddress.getHostAddress());
            networkState = new NetworkState(networkState.type, inetAddress);
        }

        notifyNetworkChanged();
    }

    public void notifyNetworkChanged() {
        // Chooses between the stored state and NetworkState.DEFAULT according to pushEnabled. The
        // stored state may still be null if setNetworkState never ran.
        NetworkState state = pushEnabled ? networkState : NetworkState.DEFAULT;
        callSdk.notifyNetworkChanged(state);
    }


    /**
     * True when every entry's video state is kLayoutStateObserving. An empty list also gives true,
     * since the loop never clears the flag. Passing null throws, because the ArrayList copy
     * constructor rejects it.
     */
    public static boolean isAllObserving(ArrayList<SDKLayoutInfo> layoutInfos) {
        // iterate over a copy of the list
        List<SDKLayoutInfo> asList = new ArrayList<>(layoutInfos);
        boolean hasNoActiveVideoSelfMode = true;
        for(SDKLayoutInfo layoutInfo:asList){
            if(!"kLayoutStateObserving".equals(layoutInfo.getLayoutVideoState())){
                hasNoActiveVideoSelfMode = false;
                break;
            }
        }
        return hasNoActiveVideoSelfMode;
    }

    /**
     * Text and byte-array overloads both go to the SDK's notifyCallMsgReceived.
     */
    public void notifyCallMsg(String appNotification) {
        callSdk.notifyCallMsgReceived(appNotification);
    }

    public void notifyCallMsgBytes(byte[] bytes) {
        callSdk.notifyCallMsgReceived(bytes);
    }

    /**
     * The Provision is serialized twice: once for the log line and once for setConfig.
     */
    public void setProvisionConfig(Provision provisionParam) {
        L.i(TAG, "onProvisionChanged:" + JsonUtil.toJson(provisionParam));
        callSdk.setConfig(JsonUtil.toJson(provisionParam));
    }

    public void setCustomLayout(CustomLayout layout) {
        callSdk.customLayout(layout);
    }

    /**
     * A null session is logged but the request still continues: the SDK and the EventBus are
     * updated, and only the session's own mute flags are skipped. Media type strings are matched
     * exactly as written, and any other type is only logged.
     */
    public void requestMediaMute(int callIndex, boolean mute, boolean sendToRemote, String mediaType, String reason) {
        CallSession session = (CallSession) sessions.get(callIndex);
        L.i(TAG, "requestMediaMute: " + session + "   mediaType:" + mediaType);
        if (session == null) {
            L.e(TAG, "ignore requestMediaMute: session is null, callIndex: " + callIndex);
        }
        switch (mediaType) {
            case "MeidaType_PeopleVideo": {
                L.i(TAG, "request video mute call, mute == " + mute);
                // While audioOnly is set, video stays disabled even on unmute, but the session and
                // SDK still receive the requested mute value.
                if (!audioOnly) {
                    if (mute) {
                        this.mediaController.disableVideo();
                    } else {
                        this.mediaController.enableVideo();
                    }
                } else {
                    this.mediaController.disableVideo();
                }
                if (session != null) {
                    session.setVideoMute(mute);
                }
                // Video mute always goes to the SDK with a null reason; sendToRemote is not
                // checked on this branch.
                callSdk.mute(callIndex, mediaType, mute, null);
                // Code 3084 carries the mute as 1 or 0 in arg1 and the media type in obj. The
                // audio branch posts the same shape.
                Message msg = Message.obtain();
                msg.what = 3084;
                msg.arg1 = Booleans.b2i(mute);
                msg.obj = mediaType;
                EventBus.getInstance().post(msg);
                break;
            }
            case "MeidaType_Audio": {
                if (session != null) {
                    session.setMicMute(mute);
                }
                // The local mic mute and the audio event string are always applied, while the SDK
                // mute with its reason is sent only when sendToRemote is true.
                this.audioRouter.setMicMute(mute);
                L.i(TAG, "request audio mute call, mute == " + mute);
                String audioEvent = mute ? "microphone mute" : "microphone unmute";
                callSdk.setAudioEvent(audioEvent);
                if (sendToRemote) {
                    callSdk.mute(callIndex, mediaType, mute, reason);
                }
                Message msg = Message.obtain();
                msg.what = 3084;
                msg.arg1 = Booleans.b2i(mute);
                msg.obj = mediaType;
                EventBus.getInstance().post(msg);
                break;
            }
            default:
                L.i(TAG, "requestMediaMute: unknown media type: " + mediaType);
                break;
        }
    }


    @Override
    public void onAiCaptionInfo(AICaptionInfo aiCaptionInfo) {
        Message msg = Message.obtain();
        msg.what = 3119;
        msg.obj = aiCaptionInfo;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onAiFaceRecv(String faceData) {
        L.i(TAG,"onAiFaceRecv:"+faceData);
        Message msg = Message.obtain();
        msg.what = 3116;
        msg.obj = faceData;
        // Message.getData creates a Bundle on demand, so this call leaves an empty Bundle on the
        // message before it is posted.
        L.i(TAG,"onAiFaceRecv, "+(msg.getData() == null));
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onAnnotationStateChanged(CallSdkJniListener.AnnotationStateChanged event) {
        L.e(TAG,"onAnnotationStateChanged: "+ event.toString());
        Message msg = Message.obtain();
        msg.what = 3207;
        msg.obj = event;
        EventBus.getInstance().post(msg);
    }

    /**
     * The four audio-stream callbacks pass their parameter maps straight to the audio controller,
     * unchanged.
     */
    @Override
    public void onAudioStreamReceived(Map<String,String> params) {
        this.audioRouter.onAudioStreamReceived(params);
    }

    @Override
    public void onAudioStreamReleased(Map<String,String> params) {
        this.audioRouter.onAudioStreamReleased(params);
    }

    @Override
    public void onAudioStreamRemoved(Map<String,String> params) {
        this.audioRouter.onAudioStreamRemoved(params);
    }

    @Override
    public void onAudioStreamRequested(Map<String,String> params) {
        this.audioRouter.onAudioStreamRequested(params);
    }

    @Override
    public void onBulkRosterChanged(CallSdkJniListener.BulkRosterInfo bulkRosterInfo) {
        Message msg = Message.obtain();
        msg.what = 3211;
        msg.obj = bulkRosterInfo;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onCDRReport(CdrEvent cdrEvent) {
    }

    @Override
    public void onCallEventReport(int callIndex, String eventType, String eventContent) {
    }

    /**
     * Events for unknown indexes are ignored. NO_MEDIA_EXCEPTION, in any letter case, is only
     * logged. Any other reason posts code 3024 with a Bundle holding the reason and the session's
     * meeting id. Outgoing sessions are then removed and marked disconnected, while incoming ones
     * stay in the map.
     */
    @Override
    public void onCallException(int callIndex, String[] params, String reason) {
        ensureInitialized();
        CallSession session = (CallSession) this.sessions.get(callIndex);
        if (session == null) {
            L.i(TAG, "session is null");
            return;
        }
        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(reason)) {
            L.i(TAG, "CMP, handleCallException, NO_MEDIA_EXCEPTION");
        } else {
            Message msg = Message.obtain();
            msg.what = 3024;
            Bundle bundle = new Bundle();
            bundle.putString("reason", reason);
            bundle.putString("meetingId", session.meetingId());
            msg.obj = bundle;
            EventBus.getInstance().post(msg);
            if (session.isOutgoing()) {
                removeSession(callIndex);
                session.setState("CALL_STATE_DISCONNECTED");
            }
        }
    }

    /**
     * Moves an existing session from the old index to the new one, keeping the same object and its
     * flags, and marks it connected. If nothing exists at the old index, a connected session with
     * callWay 1 and mode 0 is created at the new index.
     */
    @Override
    public void onCallReplace(CallReplaceEvent event) {
        CallSession oldSession = (CallSession) sessions.get(event.oldCallIndex);
        if (oldSession != null) {
            L.i(TAG, "oldSession: " + oldSession);
            // Removes directly instead of via removeSession, so a briefly empty map does not reset
            // audio or stop capture in the middle of the swap.
            sessions.remove(event.oldCallIndex);
            oldSession.setState("CALL_STATE_CONNECTED");
            L.i(TAG, "newSession: " + oldSession);
            sessions.put(event.callIndex, oldSession);
        } else {
            CallSession newSession = new CallSession(event.callIndex, event.remoteUri, 1, 0, "CALL_STATE_CONNECTED");
            L.i(TAG, "newSessions: " + newSession);
            sessions.put(event.callIndex, newSession);
        }
        // Code 3076 carries the new index in arg1 and the meeting id in obj. The audio controller
        // is then told the call is connected.
        Message pMsg = Message.obtain();
        pMsg.what = 3076;
        pMsg.arg1 = event.callIndex;
        pMsg.obj = event.meetingId;
        EventBus.getInstance().post(pMsg);
        this.audioRouter.onCallStateChanged("CALL_STATE_CONNECTED");
    }

    /**
     * Events for indexes with no session are dropped. The session's meeting id, state, reason and
     * number are written first, so hasActiveSession and listeners see the new state.
     */
    @Override
    public void onCallStateChanged(int callIndex, String state, String reason, String meetingId, String remote, String vcNumber, String extraInfo) {
        ensureInitialized();
        CallSession session = (CallSession) sessions.get(callIndex);
        L.i(TAG, "onCallStateChanged session: " + session);
        L.i(TAG, "onCallStateChanged callIndex: " + callIndex + ", state: " + state);
        if (session != null) {
            session.setMeetingId(meetingId);
            session.setState(state);
            session.setReason(reason);
            session.setVcNumber(vcNumber);
            L.i(TAG, "onCallStateChanged call session: " + session.toString());
            // arg1 is computed before onCallDisconnect removes this session, and this session
            // already reads DISCONNECTED, so arg1 is 1 only when another call is still active. The
            // audio controller hears the disconnect only if no active session remains afterwards.
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                Message msg = Message.obtain();
                msg.what = 3004;
                msg.arg1 = Booleans.b2i(hasActiveSession());
                msg.obj = session;
                EventBus.getInstance().post(msg);
                onCallDisconnect(callIndex, reason, session);
                if (!hasActiveSession()) {
                    L.i(TAG, "isCalling handlerCallStateChanged: " + state);
                    this.audioRouter.onCallStateChanged(state);
                }
                L.i(TAG, "onCallStateChanged: session size " + sessions.size());
                return;
            }
            // extraInfo is JSON whose confAuxProperties and waitingRoomProps fields are themselves
            // JSON strings. Each is parsed in its own try, so a missing or malformed field in one
            // does not skip the other. Malformed extraInfo leaves json null and skips both.
            if ("CALL_STATE_CONNECTED".equals(state) && !TextUtils.isEmpty(extraInfo)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(extraInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    try {
                        String confAuxProperties = json.getString("confAuxProperties");
                        if (!TextUtils.isEmpty(confAuxProperties)) {
                            JSONObject confAuxPropertiesObj = new JSONObject(confAuxProperties);
                            boolean needListener = confAuxPropertiesObj.getBoolean("inoutReminder");
                            setInOutReminder(needListener);
                        }
                    } catch (JSONException e) {
                    }
                    try {
                        String waitingRoomProps = json.getString("waitingRoomProps");
                        if (!TextUtils.isEmpty(waitingRoomProps)) {
                            JSONObject waitRoomObj = new JSONObject(waitingRoomProps);
                            int waitingState = waitRoomObj.getInt("waitingState");
                            String waitReason = waitRoomObj.getString("reason");
                            // waitingState 1 rewrites the local state to CALL_STATE_WAITING and
                            // picks the reason by whether waitReason is SIG:721. It then sends
                            // mode 7 to the SDK without changing the stored mode. Any other value
                            // resends the stored mode; for example, waitingState 0 with stored
                            // mode 1 sends changeCallMode(index, 1, ...).
                            if (1 == waitingState) {
                                session.setState("CALL_STATE_WAITING");
                                if ("SIG:721".equals(waitReason)) {
                                    session.setReason("MEETING_ROOM_UN_START");
                                } else {
                                    session.setReason("MEETING_ROOM_WAITING");
                                }
                                this.callSdk.changeCallMode(callIndex, 7, session.isMicMute(), session.isVideoMute());
                            } else {
                                this.callSdk.changeCallMode(callIndex, session.callMode(), session.isMicMute(), session.isVideoMute());
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            // The audio controller gets the SDK's own state string even when the session was just
            // rewritten to CALL_STATE_WAITING. The 3004 message carries the session object with
            // its possibly rewritten state.
            this.audioRouter.onCallStateChanged(state);
            L.i(TAG, "not disconnected state: " + session.toString());
            Message msg = Message.obtain();
            msg.what = 3004;
            msg.obj = session;
            EventBus.getInstance().post(msg);
        }
    }

    @Override
    public void onConfCall(int callIndex, CallInfo info) {
    }

    @Override
    public void onConfMgmtStateChanged(CallSdkJniListener.ConferenceMuteStateInput input) {
        Message msg = Message.obtain();
        msg.what = 3103;
        msg.obj = input;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onConfereeStateChanged(String confereeId, boolean flag, String state) {
    }

    @Override
    public void onContentStateChanged(ContentStateInfo contentStateInfo) {
        L.e(TAG,"content info = "+contentStateInfo.toString());
        Message msg = Message.obtain();
        msg.what = 3067;
        msg.obj = contentStateInfo;
        EventBus.getInstance().post(msg);
    }

    /**
     * Values go into the message's data Bundle instead of obj. Receivers read them by these five
     * keys.
     */
    @Override
    public void onDualStreamStateChanged(int callIndex, int state, int mode, String reason, int streamType) {
        L.i("onDualStreamStateChange: callIndex " + callIndex + " state " + state + " mode " + mode + " reason " + reason);
        Message msg = Message.obtain();
        msg.what = 3115;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putInt("dualStreamState", state);
        msg.getData().putInt("dualStreamMode", mode);
        msg.getData().putString("dualStreamReason", reason);
        msg.getData().putInt("dualStreamType", streamType);
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onEventReport(String jsonInfo) {
        Message msg = Message.obtain();
        msg.what = 3029;
        msg.obj = jsonInfo;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onGPUInfoResult(GpuInfoResult info) {
        Message msg = Message.obtain();
        msg.what = 3205;
        msg.obj = info;
        EventBus.getInstance().post(msg);
    }

    /**
     * Receivers must read the Bundle keys with exactly this spelling, nofitication_type and
     * nofitication_values.
     */
    @Override
    public void onIMNotification(int callIndex, String type, String values) {
        Message msg = Message.obtain();
        msg.what = 3112;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("nofitication_type", type);
        msg.getData().putString("nofitication_values", values);
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onInOutReminder(CallSdkJniListener.InOutReminder inOutReminder) {
        Message msg = Message.obtain();
        msg.what = 3204;
        msg.obj = inOutReminder;
        EventBus.getInstance().post(msg);
    }

    /**
     * Fills the caller number and display number from two JSON strings, then registers the
     * session; a duplicate index throws out of this method. hasActiveSession is sampled before
     * registering so the new session does not count itself. If another call is active but none is
     * connected, the new call is ended as busy. Otherwise code 3201 is posted during a connected
     * call, or 3104 when idle.
     */
    @Override
    public synchronized void onIncommingCall(int callIndex, CallInfo info, boolean isCallFromNoSip) {
        L.i(TAG, "onIncommingCall: " + callIndex);
        String callData = info.getAppend();
        try {
            // Any exception here, including a NullPointerException when parsing yields no map, is
            // caught and printed. The caller number then stays unset and processing continues.
            Map<String, String> tCallData = (Map) JsonUtil.toObject(callData, new TypeToken<Map<String, String>>(){}.getType());
            info.setCallerNumber(tCallData.get("caller_number"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String common = info.getCommonStr();

        try {
            Map<String, String> commonMap = (Map) JsonUtil.toObject(common, new TypeToken<Map<String, String>>(){}.getType());
            info.setDisplayNum(commonMap.get("displayNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean hasCallSession = hasActiveSession();
        registerSession(callIndex, info);
        // Example: one outgoing session in CALL_STATE_PROCESSING with nothing connected makes
        // hasCallSession true and hasConnectedSession false, so the incoming call is ended with
        // reason busy and nothing is posted.
        if (hasCallSession && !hasConnectedSession()) {
            endCall(callIndex, "busy");
            return;
        }
        Message msg = Message.obtain();
        if (hasConnectedSession()) {
            L.i(TAG, "in call coming call");
            msg.what = 3201;
        } else {
            L.i(TAG, "normal coming call");
            msg.what = 3104;
        }
        msg.arg1 = Booleans.b2i(isCallFromNoSip);
        msg.arg2 = callIndex;
        msg.obj = info;
        EventBus.getInstance().post(msg);
    }

    /**
     * When the previous layout was entirely observing and the new one is not, the first connected
     * session in mode 3 is switched to mode 0 and code 3083 is posted with its index. The break
     * limits this to one session, and the mode change is local only, with no changeCallMode sent
     * to the SDK. The stored list is then replaced and code 3025 is posted with a LayoutChange.
     */
    @Override
    public void onLayoutChanged(boolean mainVideoMuted, boolean mainAudioMuted, boolean localVideoMuted, int mosaicNum, ArrayList<SDKLayoutInfo> layoutInfoList) {
        if (!Optionals.isEmtpy(layoutInfoList)) {
            boolean preIsObserving = false;
            if (!Optionals.isEmtpy(this.layoutList)) {
                preIsObserving = isAllObserving(this.layoutList);
            }
            boolean isObserving = isAllObserving(layoutInfoList);
            // Example: previous list all kLayoutStateObserving, new list with one entry in another
            // state, so preIsObserving is true and isObserving is false, and the mode-3 session is
            // reset.
            if (preIsObserving && !isObserving) {
                int size = this.sessions.size();
                for (int i = 0; i < size; i++) {
                    CallSession session = (CallSession) this.sessions.valueAt(i);
                    if (!(session == null || !"CALL_STATE_CONNECTED".equals(session.state()) || 3 != session.callMode())) {
                        session.setCallMode(0);
                        Message fullScreenMsg = Message.obtain();
                        fullScreenMsg.what = 3083;
                        fullScreenMsg.arg1 = session.callIndex;
                        EventBus.getInstance().post(fullScreenMsg);
                        break;
                    }
                }
            }
        }
        this.layoutList = layoutInfoList;
        L.i(TAG, "layout info is " + layoutInfoList.toString());
        Message msg = Message.obtain();
        msg.what = 3025;
        msg.obj = new LayoutChange(mainVideoMuted, mainAudioMuted, localVideoMuted, mosaicNum, layoutInfoList);
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onLocalFaceDetected(String faceData) {
        L.i(TAG,"onLocalFaceDetected:"+faceData);
        Message msg = Message.obtain();
        msg.what = 3117;
        msg.obj = faceData;
        L.i(TAG,"onLocalFaceDetected, "+(msg.getData() == null));
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onNetworkIndicatorLevel(int networkLevel) {
        L.e(TAG,"onNetworkIndicatorLevel level="+networkLevel);
        Message msg = Message.obtain();
        msg.what = 3106;
        msg.arg1 = networkLevel;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onRecordStatusNotification(Map<String,String> data) {
        Message msg = Message.obtain();
        msg.what = 3005;
        msg.obj = data;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onRecordingStateChanged(Map<String,String> data) {
        Message msg = Message.obtain();
        msg.what = 3108;
        msg.obj = data;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onRosterChanged(CallSdkJniListener.PostRosterInfo postRosterInfo) {
        Message msg = Message.obtain();
        msg.what = 3026;
        msg.obj = postRosterInfo;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onSpeakersChanged(CallSdkJniListener.Speakers event) {
        L.e(TAG,"onSpeakersChanged: " +event.toString());
        Message msg = Message.obtain();
        msg.what = 3202;
        msg.obj = event;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onUpdateCapability(CallSdkJniListener.ReportMergeCaps caps) {
        Message msg = Message.obtain();
        msg.what = 3210;
        msg.obj = caps;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onVideoStatusChange(int risk) {
        L.e(TAG,"onVideoStatusChange videoStatus="+risk);
        Message msg = Message.obtain();
        msg.what = 3107;
        msg.arg1 = risk;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onVideoStreamInfo(CallSdkJniListener.VideoStreamInfo videoStreamInfo) {
        L.e(TAG,"onVideoStreamInfo: "+videoStreamInfo.toString());
        Message msg = Message.obtain();
        msg.what = 3208;
        msg.obj = videoStreamInfo;
        EventBus.getInstance().post(msg);
    }

    @Override
    public void onVideoStreamReleased(String sourceId) {
    }

    /**
     * Remembers the stream type, then starts capture. If the larger side is below 1280, capture is
     * forced to 1280x720 at 30 fps whatever rate was asked. For example, 640x360 at 15 fps becomes
     * 1280x720 at 30, while 1920x1080 at 25 and portrait 720x1280 pass through unchanged.
     */
    @Override
    public void onVideoStreamRequested(String streamType, int width, int height, float frameRate) {
        streamId = streamType;
        L.i(TAG, "onVideoStreamRequested videoMaxResolutionTx: "+ callContext.getVideoMaxResolutionTx());
        int maxWidth = Math.max(width, height);
        // capture at no less than 1280x720
        if (maxWidth < 1280) {
            mediaController.startDataCapture(streamType, 1280, 720, 30.0f);
        } else {
            mediaController.startDataCapture(streamType, width, height, frameRate);
        }
    }

    @Override
    public void onWhiteboardStateChanged(String path) {
        Message msg = Message.obtain();
        msg.what = 3093;
        msg.obj = path;
        EventBus.getInstance().post(msg);
    }

    public interface ProcessorListener {
    }


    /**
     * Skipped silently when there is no audio controller.
     */
    public void setAudioDataListener(AudioDataListener audioDataListener) {
        if (audioRouter != null) {
            audioRouter.setAudioDataListener(audioDataListener);
        }
    }

    /**
     * Returns null for an unknown index. Any exception from the lookup or cast is printed and also
     * yields null.
     */
    public CallSession getSession(int callIndex){
        CallSession callSession = null;

        try {
            callSession = (CallSession)sessions.get(callIndex);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return callSession;
    }

    /**
     * A null path is sent to the native layer as an empty string.
     */
    public void setVirtualBg(int type, String path, int opacityRate, int refreshOpacityRate) {
        NativeDataSourceManager.setVirtualBgMode(type, path == null ? "" : path, opacityRate, refreshOpacityRate);
    }

    /**
     * The first effect other than FilterNone or BeautyNone restarts capture at 1280x720, 30 fps,
     * with the last requested stream id. Later effects and switching effects off leave capture
     * alone. The effect is always passed to the native layer, and effect must be non-null.
     */
    public void setVideoEffect(String effect, int level){
        if(!effect.equals("FilterNone") && !effect.equals("BeautyNone")){
            if(!effectApplied){
                effectApplied = true;
                mediaController.startDataCapture(streamId, 1280, 720, 30.0f);
            }
        }
        NativeDataSourceManager.setVideoEffect(effect, level);
    }
    public void enableGpus(GpuInfoResult result){
        callSdk.setEnableGPUs(result);
    }

    public void validateSocksProxy(String url, int port, String user, String pass) {
        callSdk.validateSocksProxy(url, port, user, pass);
    }

    /**
     * Dual-stream start and stop go straight to the SDK. State changes come back through
     * onDualStreamStateChanged as code 3115.
     */
    public void startDualStream(int callIndex, int mode, int streamType, boolean preview) {
        callSdk.dualStreamStart(callIndex, mode, streamType, preview);
    }

    public void stopDualStream(int callIndex, int mode, int streamType) {
        callSdk.dualStreamStop(callIndex, mode, streamType);
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        audioRouter.setMediaProjection(mediaProjection);
    }

    public void subscribeRoster(List<String> uris) {
        callSdk.subscribeRoster(uris);
    }

    /**
     * Results come back through onRosterChanged or onBulkRosterChanged as codes 3026 and 3211.
     */
    public void requestRoster(int callIdx, int count) {
        callSdk.requestRoster(callIdx, count);
    }

    public void setRequestCapabilities(Integer[] requestCapabilities) {
        callSdk.setRequestCapability(requestCapabilities);
    }
}

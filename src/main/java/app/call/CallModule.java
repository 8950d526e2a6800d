/*
 * Bridges app-wide bus messages to the call engine. The constructor builds a CallModuleProcessor,
 * hands it to a CallSdkJniListener with its own threaded handler, runs two engine setup calls and
 * then registers with EventBus. Bus messages whose codes appear in getInterest arrive in
 * handleMsg, where each code is unpacked from what, arg1, arg2 or obj and passed to the engine or
 * to a private helper such as updateProvision, which builds a Provision from ConfigStore. The
 * callIndex field links the two halves: startCall and accepted incoming calls set it, and later
 * per-call messages and public methods send it back to the engine.
 */
package app.call;

import app.config.ConfigStore;
import app.event.EventBus;
import app.event.EventListener;

import android.content.Context;
import android.log.L;
import android.media.projection.MediaProjection;
import android.os.Message;
import android.text.TextUtils;
import android.util.ThreadedHandler;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.sdk.model.AnswerCallParams;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.otf.AudioDataListener;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.GpuInfoResult;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.call.processor.CallModuleProcessor;
import vulture.module.call.sdk.CallSdkJniListener;

public class CallModule implements CallModuleProcessor.ProcessorListener, EventListener {

    private static final String TAG = "CallModule";
    private final CallModuleProcessor engine;
    private final ConfigStore provider;
    protected CallSdkJniListener jniListener;

    /**
     * Index of the current call, as returned by engine.startCall or given with an accepted
     * incoming call; it is 0 until either happens, and a declined incoming call leaves it on the
     * previous call.
     */
    private int callIndex;

    public CallModule(Context context, ConfigStore provider) {
        this.provider = provider;
        // This handler thread goes only to the JNI listener; bus messages reach handleMsg on the
        // separate thread that EventBus's Observer creates for this instance.
        ThreadedHandler threadhandler = ThreadedHandler.create("CallModuleThread", 0);
        engine = new CallModuleProcessor(context, provider, this);
        jniListener = new CallSdkJniListener(threadhandler, engine);
        engine.setNemoAppLayoutMode();
        engine.enableAudioFeature();

        // Registration comes after engine setup, so no bus message is handled before those calls
        // finish. The bus keeps only a weak reference, so this object must be held elsewhere or it
        // stops receiving messages once collected; registering the same instance twice throws
        // IllegalArgumentException.
        EventBus.getInstance().register(this);
    }

    /**
     * 有人分享内容
     */
    private void onContentState(Message msg) {
        // Only logs: IDLE marks a stopped share, RECEIVING an incoming one, and any other state is
        // logged as ignored. A null obj throws here, and HandlerRouter catches and logs it.
        ContentStateInfo stateInfo = (ContentStateInfo) msg.obj;
        if ("CONTENT_STATE_IDLE".equals(stateInfo.getState())) {
            L.i(TAG, "on content share stop");
        } else if ("CONTENT_STATE_RECEIVING".equals(stateInfo.getState())) {
            L.i(TAG, "on receiving content");
        } else {
            L.i(TAG, "ignore other content state, state is " + stateInfo.getState());
        }
    }

    /**
     * 更新呼叫配置
     */
    private void updateProvision() {
        // Rebuilds the whole Provision from ConfigStore each time and pushes it with
        // setProvisionConfig at the end; handleMsg runs this for codes 4000, 4006 and 4036. The
        // user config must be non-null, because its bulk-roster flag is read without a check.
        L.i(TAG, "updateProvision");
        String nemoUrl = provider.getDeviceUri();
        String name = provider.getDeviceDisplayName();
        long userid = provider.getDeviceId();
        Provision provision = new Provision(nemoUrl, name, 0L, userid);
        provision.setDeviceType(provider.getCodecMode());
        provision.setEnableIce(true);
        provision.setEnableOpus(true);
        provision.setEnableMulti720P(true);
        provision.setToggleCustomLayout(true);
        L.i(TAG, "updateProvision, userConfig:" + provider.getUserConfig());
        // The key itself never reaches the log: a null or empty key logs as empty, anything else
        // as asterisks.
        L.i(TAG, "updateProvision, getSecurityKey:" + (TextUtils.isEmpty(provider.getSecurity()) ? "" : "******"));
        L.i(TAG, "updateProvision, getMatrixApplicationServer:" + ((provider.getServerConfig() == null) ? "" : provider.getServerConfig().getMatrixApplicationServer()));
        // A missing server config gives an empty application server string instead of throwing.
        provision.setMatrixApplicationServer(provider.getServerConfig() != null ? provider.getServerConfig().getMatrixApplicationServer() : "");
        UserConfig userConfig = provider.getUserConfig();
        String maxResolution = provider.getMaxResolution();
        L.i(TAG, "wang video config MaxResolutionTx is: " + maxResolution);

        provision.setEnableBulkRoster(userConfig.isEnableBulkRoster());

        Gson gson = new GsonBuilder().create();
        // 根据最大发送分辨率合并媒体配置与编码组
        if ("320_180".equals(maxResolution)) {
            Map<String, Object> mediaConfigMap = new HashMap<>();
            String medianConfig = userConfig.getMediaConfig();
            if (!TextUtils.isEmpty(medianConfig)) {
                try {
                    // A parse failure is caught and logged, and the media config then holds only
                    // the three pvtx keys added below.
                    mediaConfigMap.putAll((Map<String, Object>) JsonUtil.toObject(medianConfig, new TypeToken<Map<String, Object>>() {
                    }.getType()));
                } catch (Exception e) {
                    L.i(TAG, "json format fail: " + e.getMessage());
                }
            }
            ArrayList<String> groups = new ArrayList<>(Collections.singletonList("320_180"));
            mediaConfigMap.put("pvtxResolution", "320_180");
            mediaConfigMap.put("pvtxEncoderGroups", groups);
            mediaConfigMap.put("pvtxFrameRate", 15);
            provision.setEncoderGroups(groups);
            provision.setMediaConfig(gson.toJson(mediaConfigMap));
        } else if ("640_360".equals(maxResolution)) {
            Map<String, Object> mediaConfigMap = new HashMap<>();
            String medianConfig = userConfig.getMediaConfig();
            if (!TextUtils.isEmpty(medianConfig)) {
                try {
                    mediaConfigMap.putAll((Map<String, Object>) JsonUtil.toObject(medianConfig, new TypeToken<Map<String, Object>>() {
                    }.getType()));
                } catch (Exception e) {
                    L.i(TAG, "json format fail: " + e.getMessage());
                }
            }
            ArrayList<String> groups = new ArrayList<>(Arrays.asList("320_180", "640_360"));
            mediaConfigMap.put("pvtxResolution", "640_360");
            mediaConfigMap.put("pvtxEncoderGroups", groups);
            mediaConfigMap.put("pvtxFrameRate", 15);
            provision.setEncoderGroups(groups);
            provision.setMediaConfig(gson.toJson(mediaConfigMap));
        } else {
            Map<String, Object> mediaConfigMap = new HashMap<>();
            String medianConfig = userConfig.getMediaConfig();
            if (!TextUtils.isEmpty(medianConfig)) {
                try {
                    mediaConfigMap.putAll((Map<String, Object>) JsonUtil.toObject(medianConfig, new TypeToken<Map<String, Object>>() {
                    }.getType()));
                } catch (Exception e) {
                    L.i(TAG, "json format fail: " + e.getMessage());
                }
            }
            ArrayList<String> groups = new ArrayList<>(Arrays.asList("320_180", "640_360", "1280_720"));
            mediaConfigMap.put("pvtxResolution", "1280_720");
            mediaConfigMap.put("pvtxEncoderGroups", groups);
            mediaConfigMap.put("pvtxFrameRate", 30);
            provision.setEncoderGroups(groups);
            provision.setMediaConfig(gson.toJson(mediaConfigMap));
        }

        provision.setEnableFaceDetect(userConfig.getEnableFaceDetect());
        provision.setRemoteSDKConfig(userConfig.getRemoteSDKConfig());
        provision.setSecurityKey(provider.getSecurity());
        provision.setUiNeedSpeakers(provider.isUiNeedSpeakers());
        provision.setEnableFaceRecognize(provider.isFaceRecognizeEnabled());
        // Each proxy field is set only when non-empty, so an empty or null value leaves that
        // Provision field as the constructor left it.
        String socksProxyIp = provider.getSocketProxyIp();
        if (!TextUtils.isEmpty(socksProxyIp)) {
            provision.setSocksProxyIp(socksProxyIp);
        }
        String socksProxyPort = provider.getSocketProxyPort();
        if (!TextUtils.isEmpty(socksProxyPort)) {
            provision.setSocksProxyPort(socksProxyPort);
        }
        String socksProxyUserName = provider.getSocketProxyUserName();
        if (!TextUtils.isEmpty(socksProxyUserName)) {
            provision.setSocksProxyUserName(socksProxyUserName);
        }
        String socksProxyPassword = provider.getSocketProxyPassword();
        if (!TextUtils.isEmpty(socksProxyPassword)) {
            provision.setSocksProxyPassword(socksProxyPassword);
        }
        engine.setProvisionConfig(provision);
    }

    public void startAudio(boolean z, boolean z2, String str) {
        // Sends a mute request for the audio media type on the call in callIndex, passing both
        // flags and the string through unchanged.
        engine.requestMediaMute(callIndex, z, z2, "MeidaType_Audio", str);
    }

    public void setMicMute(boolean b) {
        engine.setAudioOutput(b);
    }

    public void setVideoMute(boolean b) {
        engine.setAudioPeakMeter(b);
    }

    public void setLocalVideoEnabled(boolean z) {
        if (this.engine != null) {
            engine.setLocalVideoEnabled(z);
        }
    }

    public void reportSigVersion() {
        if (this.engine != null) {
            // Logs the engine's sig version, then stores it in ConfigStore for other readers.
            String sigVersion = this.engine.getSigVersion();
            L.i(TAG, "sig version: " + sigVersion);
            provider.setSigVersion(sigVersion);
        }
    }

    public void setSpeakerMute2(boolean z) {
        engine.setSpeakerMute(z);
    }

    @Override
    public Integer[] getInterest() {
        // EventBus delivers only the codes listed here, and every one has a case in handleMsg. A
        // case added there without its code here never runs from the bus. The array is read once
        // at registration, so a change here affects only a new registration.
        return new Integer[]{
                3113, 3044, 3110, 3111, 4005, 4006, 3000, 3081, 3095, 3082, 3085, 3078, 3083, 4000, 4036,
                4125, 5000, 3091, 3096, 3067, 4161, 3100, 4160, 4166, 1000, 2000, 2005,
        };
    }

    public Map<String, Object> getCallStats() {
        return engine.getStatistics();
    }

    @Override
    public void handleMsg(Message msg) {
        // Runs on this observer's bus thread. A failed cast or a null unboxed Boolean below
        // throws; HandlerRouter catches and logs it, the rest of this message is skipped, and
        // later messages still arrive.
        L.i(TAG, "[handleMessage start]: " + msg.what);
        switch (msg.what) {
            /**
             * 设置网络状态
             */
            case 1000:
                // obj must be the network state type the engine takes; any other type throws a
                // ClassCastException, which is logged and skipped.
                this.engine.setNetworkState((android.util.a_2) msg.obj);
                break;
            case 2000:
                L.i(TAG, "PUSH_STATE_CHANGED: " + msg.arg1 + ", obj: " + msg.obj);
                // arg1 holds the state as an int that is turned into a boolean; obj, when present,
                // must be an InetAddress.
                this.engine.onPushStateChanged(Booleans.i2b(msg.arg1), msg.obj != null ? (InetAddress) msg.obj : null);
                break;
            case 2005:
                L.i(TAG, "WS_SIGNALING");
                // The signalling payload may be text or raw bytes; any other obj type is dropped
                // without a log.
                if (msg.obj instanceof String) {
                    this.engine.notifyCallMsg(msg.obj.toString());
                } else if (msg.obj instanceof byte[]) {
                    this.engine.notifyCallMsgBytes((byte[]) msg.obj);
                }
                break;
            /**
             * 处理呼叫信息
             */
            case 3000:
                HashMap hashMap = (HashMap) msg.obj;
                // msg.obj is the same map that every other observer of this message holds, so the
                // added caller_number and the clear below are visible to them too. caller_number
                // is added before serialization, so it ends up in callParams.
                hashMap.put("caller_number", provider.getCallNumber());
                String calleeUri = (String) hashMap.get("callee_uri");
                String password = (String) hashMap.get("password");
                // These four Boolean entries must be present: a missing one unboxes null and
                // throws, so startCall is never reached and callIndex keeps its old value.
                boolean micMute = (Boolean) hashMap.get("micMute");
                boolean videoMute = (Boolean) hashMap.get("videoMute");
                boolean hideId = (Boolean) hashMap.get("hide_id");
                String scheduledEventId = (String) hashMap.get("scheduledEventId");
                boolean supportSubtitleLanguage = (Boolean) hashMap.get("supportSubtitleLanguage");
                String displayName = (String) hashMap.get("displayname");
                // 参数取出后先序列化为 JSON，再清空
                String callParams = JsonUtil.toJson(hashMap);
                hashMap.clear();
                // The returned index becomes the target of every later per-call request, such as
                // hangup, recording, DTMF and mute.
                this.callIndex = this.engine.startCall(calleeUri, password, callParams, micMute, videoMute, hideId, scheduledEventId, supportSubtitleLanguage, displayName);
                break;
            case 4000:
                updateProvision();
                break;
            case 4006:
                updateProvision();
                break;
            case 3078:
                engine.setContentSupport(Booleans.i2b(msg.arg1));
                break;
            case 4005:
                this.engine.resetProvision();
                break;
            case 4036:
                updateProvision();
                break;
            case 3044:
                this.engine.farEndControl(msg.arg1, (FECCCommand) msg.obj, msg.arg2);
                break;
            case 3113:
                this.engine.sendDtmf(this.callIndex, (String) msg.obj, (String) msg.obj);
                break;
            case 3082:
                this.engine.endCall(this.callIndex, (String) msg.obj);
                break;
            case 3085:
                Map<String, Object> stringObjectMap = (Map<String, Object>) msg.obj;
                // Both keys are read without a check; a missing hangup_end_record throws before
                // any call is dropped.
                this.engine.dropAllCalls((String) stringObjectMap.get("hangup_reason"), ((Boolean) stringObjectMap.get("hangup_end_record")).booleanValue());
                break;
            case 3095:
                AnswerCallParams answerCallParams = (AnswerCallParams) msg.obj;
                // handleIncomingAnswer decides from the accept flag whether callIndex moves to
                // this call's index.
                handleIncomingAnswer(answerCallParams.callInfo, answerCallParams.accept, answerCallParams.replace, answerCallParams.index);
                break;
            case 3091:
                this.engine.changeCallMode(this.callIndex, Booleans.i2b(msg.arg1));
                break;
            case 3110:
                L.i(TAG, "user drop callModule index == " + this.callIndex + "remoteUri==" + ((String) msg.obj));
                this.engine.startRecording(this.callIndex, (String) msg.obj);
                L.i(TAG, "user drop callModule index == " + this.callIndex + "remoteUri==" + ((String) msg.obj));
                break;
            case 3111:
                this.engine.stopRecording(this.callIndex, (String) msg.obj);
                break;
            case 3100:
                this.engine.switchSpeakerOnMode(Booleans.i2b(msg.arg1));
                break;
            case 4161:
                // arg1 chooses between the two link limits set in applyNetworkLimit.
                applyNetworkLimit(Booleans.i2b(msg.arg1));
                break;
            case 5000:
                // Unlike startAudio, the media type comes from obj and the last argument is null.
                this.engine.requestMediaMute(this.callIndex, Booleans.i2b(msg.arg1), Booleans.i2b(msg.arg2), (String) msg.obj, null);
                break;
            case 3096:
                this.engine.forceLayoutTarget(msg.arg1);
                break;
            case 4166:
                this.engine.setLanguageType((String) msg.obj);
                break;
            case 4125:
                this.engine.switchCamera(msg.arg1);
                break;
            case 3067:
                onContentState(msg);
                break;
            case 3081:
            // Both codes are subscribed in getInterest but take no action here.
            case 3083:
                break;
            case 4160:
                this.engine.setNewFcEnabled(msg.arg1);
                break;
            default:
                L.d("CallModule", "unHandle msg = " + msg.what);
                break;
        }
        L.i(TAG, "[handleMessage end]: " + msg.what);
    }

    public NewStatisticsInfo getStatisticsInfo() {
        return engine.getStatisticsInfo();
    }

    public void startEngine() {
        engine.stopAudioPlayback();
    }

    public boolean isReady() {
        if (engine != null) {
            return engine.hasActiveSession();
        }
        return false;
    }

    public boolean isConnected() {
        if (this.engine != null) {
            return this.engine.isAuxiliaryActive();
        }
        return false;
    }

    public boolean isInCall() {
        return engine.isAudioProcessing();
    }

    public void resetCall() {
        this.engine.startAudioEngine();
    }

    /**
     * 释放资源
     */
    public void release() {
        // The JNI listener is released and nulled before the engine, so a second release() throws
        // a NullPointerException on this line. The bus holds this object only weakly and prunes it
        // on its first dispatch after the object is collected.
        this.jniListener.release();
        this.jniListener = null;
        this.engine.release();
    }

    public void pause() {
        this.engine.startAudioMixer();
    }

    public void dumpState() {
        L.i(TAG, "state:: " + Thread.currentThread().getState());
        if (this.engine != null) {
            this.engine.stopAudioCapture();
        }
    }

    /**
     * 是否限制网络带宽
     */
    private void applyNetworkLimit(boolean z) {
        // true writes 512000 to both the uplink and downlink keys, false writes 10240000 to both;
        // the two-entry map then goes to the engine as JSON.
        L.i(TAG, "save net=" + z);
        Map<String, Object> hashMap = new HashMap(2);
        Long valueOf = Long.valueOf(512000L);
        Long valueOf2 = Long.valueOf(10240000L);
        if (z) {
            hashMap.put("KEY_DBA_UP_LINK_LIMIT", valueOf);
            hashMap.put("KEY_DBA_DOWN_LINK_LIMIT", valueOf);
        } else {
            hashMap.put("KEY_DBA_UP_LINK_LIMIT", valueOf2);
            hashMap.put("KEY_DBA_DOWN_LINK_LIMIT", valueOf2);
        }
        this.engine.setLanguageType(JsonUtil.toJson(hashMap));
    }

    public void startRecord(int i, String str) {
        L.i(TAG, "startRecord for " + i + "startRecord" + str);
        this.engine.startRecording(i, str);
    }

    public void resetEngine() {
        if (this.engine != null) {
            this.engine.queryGpuInfo();
        }
    }

    public void setVolume(int i) {
        if (this.engine != null) {
            this.engine.stopAnnotation(i);
        }
    }

    /**
     * 获取sessionId
     */
    public String getSessionId() {
        return this.engine.getStreamId();
    }

    public void setLocalAudio(boolean z) {
        if (this.engine != null) {
            this.engine.setUiNeedSpeakers(z);
        }
    }

    public void setVideoEnabled(boolean z) {
        if (this.engine != null) {
            this.engine.setAudioOnly(z);
        }
    }

    public void setLayoutMode(int i) {
        if (this.engine != null) {
            this.engine.stopWhiteboard(i);
        }
    }

    /**
     * 设置自定义Layout
     *
     * @param customLayout
     */
    public void setCustomLayout(CustomLayout customLayout) {
        L.i(TAG, "set custom layout : " + customLayout);
        engine.applyCustomLayout(customLayout);
    }

    public void setBitrate(int i) {
        if (this.engine != null) {
            this.engine.startWhiteboard(i);
        }
    }

    public int getCallIndex() {
        return callIndex;
    }

    /**
     * 获取呼叫的session
     */
    public CallSession getCallSession() {
        // Looks up the session for the current callIndex, which is 0 before any call has started
        // or been accepted.
        if (engine == null) return null;
        return engine.getSession(callIndex);
    }

    public void setFecEnabled(boolean z) {
        if (this.engine != null) {
            this.engine.setMicDataByAe(z);
        }
    }

    private void handleIncomingAnswer(CallInfo callInfo, boolean z, boolean z2, int i) {
        L.i(TAG, "handleIncomingCallAnswer: " + z + " replace: " + z2);
        // Accepting makes the given index the current call and passes the replace flag to
        // acceptCall. Declining ends that index with reason "STATE:200" and leaves callIndex on
        // whatever call it held.
        if (z) {
            this.callIndex = i;
            engine.acceptCall(i, callInfo, z2);
            return;
        }
        engine.endCall(i, "STATE:200");
    }

    public void farEndControl(int i, FECCCommand fECCCommand, int i2) {
        L.i(TAG, "user CallModule farEndHardwareControl " + i + "command==" + fECCCommand + "angle==" + i2);
        this.engine.farEndControl(i, fECCCommand, i2);
    }

    public void stopRecord(int i, String str) {
        L.i(TAG, "stopRecord for " + i + "stopRecord" + str);
        this.engine.stopRecording(i, str);
    }

    public void sendInfo(int i, String str, String str2) {
        engine.sendDtmf(i, str, str2);
    }

    public void stop() {
        if (this.engine != null) {
            this.engine.pauseAudioEngine();
        }
    }

    public int getCallState() {
        if (this.engine != null) {
            return this.engine.getCurrentMode();
        }
        return -1;
    }

    public void updateRemoteView(int i, String str, int i2, int i3) {
        if (this.engine != null) {
            this.engine.setVirtualBg(i, str, i2, i3);
        }
    }

    public void setCodec(int i) {
        if (this.engine != null) {
            this.engine.startAnnotation(i);
        }
    }

    public void setAudioRoute(String str, int i) {
        if (this.engine != null) {
            this.engine.setVideoEffect(str, i);
        }
    }

    public void setMuteRemote(boolean b) {
        if (this.engine != null) {
            this.engine.setFaceRecognizeEnabled(b);
        }
    }

    public void setGpuInfo(GpuInfoResult gpuInfoResult) {
        if (this.engine != null) {
            this.engine.enableGpus(gpuInfoResult);
        }
    }

    /**
     * 设置socket网络Proxy代理服务器
     */
    public void setProxy(String str, int i, String str2, String str3) {
        if (this.engine != null) {
            this.engine.validateSocksProxy(str, i, str2, str3);
        }
    }

    public void setResolution(int i, int i2, int i3, boolean z) {
        if (this.engine != null) {
            this.engine.startDualStream(i, i2, i3, z);
        }
    }

    public void setBandwidth(int i, int i2, int i3) {
        if (this.engine != null) {
            this.engine.stopDualStream(i, i2, i3);
        }
    }

    public void setRotation(int i3) {
        if (this.engine != null) {
            this.engine.setDisplayMode(i3);
        }
    }

    /**
     * 分享屏幕
     *
     * @param mediaProjection
     */
    public void setScreenProjection(MediaProjection mediaProjection) {
        engine.setMediaProjection(mediaProjection);
    }

    public void setParticipants(List<String> list) {
        engine.subscribeRoster(list);
    }

    public void setBitrateLimit(int i, int i2) {
        engine.requestRoster(i, i2);
    }

    public void setAudioListener(AudioDataListener audioDataListener) {
        if (this.engine != null) {
            this.engine.setAudioDataListener(audioDataListener);
        }
    }

    public void setLoopback(boolean z) {
        if (engine != null) {
            engine.setElectronicBadge(z);
        }
    }

    public void setStreamEnabled(int rosterId, boolean active) {
        if (engine != null) {
            engine.detectFaces(rosterId, active);
        }
    }

    public void setSubscriptions(Integer[] numArr) {
        if (engine != null) {
            engine.setRequestCapabilities(numArr);
        }
    }

}

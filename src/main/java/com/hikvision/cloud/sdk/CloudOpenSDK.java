/*
 * Process-wide entry point that sets up a video cloud session and hands out players and
 * device-control calls. init takes an OAuth token, resets the preference store while keeping any
 * persisted device id, and fetches an app key and access token asynchronously. initWithAccountInfo
 * instead receives those credentials and configures EZOpenSDK on a worker thread. The token fields
 * are static and backed by SPHelper, so the getters reload them from preferences when they are
 * empty. The chainable setters (server URLs, cache encryption, log mode) should be called before
 * init for init to use their values.
 */
package com.hikvision.cloud.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.hikvision.cloud.sdk.core.AccountInfoCallback;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.EZAccountInfoTask;
import com.hikvision.cloud.sdk.core.LanVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.OnCommonCallBackV2;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.core.VideoIntercomCallManager;
import com.hikvision.cloud.sdk.core.ptz.PTZAction;
import com.hikvision.cloud.sdk.core.ptz.PTZCommand;
import com.hikvision.cloud.sdk.core.ptz.PTZManager;
import com.hikvision.cloud.sdk.cst.ApiCst;
import com.hikvision.cloud.sdk.cst.HConfigCst;
import com.hikvision.cloud.sdk.http.HttpManager;
import com.hikvision.cloud.sdk.util.CallBackUtils;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.hikvision.cloud.sdk.util.SDKInfoUtils;
import com.hikvision.cloud.sdk.util.SHAUtils;
import com.hikvision.cloud.sdk.util.sp.SPHelper;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.UUID;

public class CloudOpenSDK {

    /**
     * Preference keys under which the app key, access token, device id and OAuth token are
     * persisted through SPHelper.
     */
    public static final String SP_SDK_EZ_APP_KEY = "_sdk_ez_app_key";
    public static final String SP_SDK_EZ_ACCESS_TOKEN = "_sdk_ez_access_token";
    public static final String SP_SDK_DEVICE_ID = "_sdk_device_id";
    public static final String SP_SDK_OUATH_TOKEN_VAL = "_sdk_ouath_token_val";



    /**
     * Only a successful account fetch, the initWithAccountInfo worker or syncInitParams set this
     * to true. Both init paths reset it to false first.
     */
    private volatile boolean isInitSuccess = false;
    private static CloudOpenSDK mInstance;
    private Application mApplicationContext;
    private String mDeviceId;
    /**
     * Static, so the anonymous callbacks and the getters share one copy. A getter refills an empty
     * value from preferences.
     */
    private volatile static String mOauthToken;
    private volatile static String mAppKey;
    private volatile static String mAccessToken;

    /**
     * Set by setEZServerUrl and passed to the account task. When ezApiUrl is empty,
     * initWithAccountInfo leaves EZOpenSDK's URLs unchanged.
     */
    private String ezApiUrl;
    private String ezAuthUrl;


    /**
     * Blocking delegate to the EZOpenSDK singleton; any BaseException it raises reaches the
     * caller.
     */
    public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) throws BaseException{
        return getEZOpenSDK().getDeviceInfo(deviceSerial);
    }

    public static EZOpenSDK getEZOpenSDK(){
        return  EZOpenSDK.getInstance();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from each constructing one.
     */
    public static CloudOpenSDK getInstance() {
        if (mInstance == null) {
            synchronized (CloudOpenSDK.class) {
                if (mInstance == null) {
                    mInstance = new CloudOpenSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Joins a random UUID and the current milliseconds with '#', hashes the result with SHA-256
     * and lowercases it. The id is persisted only when the hash is non-empty.
     */
    private void makeDeviceId() {
        String str = UUID.randomUUID().toString();
        String deviceId = String.format("%s#%d", str, System.currentTimeMillis());
        deviceId = SHAUtils.sha256(deviceId).toLowerCase();
        LogUtils.deBug("deviceId: " + deviceId);
        mDeviceId = deviceId;
        if (!TextUtils.isEmpty(mDeviceId)) {
            // 通过用户数据保存deviceId
            SPHelper.getInstance().putString(SP_SDK_DEVICE_ID, mDeviceId);
        }
    }

    /**
     *  获取萤石云APPKEY和AccessToken
     */
    private void requestEZAccountInfo(final OnCommonCallBack cb) {
        // The task receives the OAuth token and custom URLs as they are at call time. Its
        // callbacks update the shared fields, so overlapping refreshes end with whichever callback
        // runs last.
        EZAccountInfoTask task = new EZAccountInfoTask(mOauthToken, this.ezApiUrl, this.ezAuthUrl, new AccountInfoCallback() {
            @Override
            public void onFailed(Exception e) {
                // Failure clears the init flag, and the failure is logged only when a callback was
                // supplied.
                isInitSuccess = false;
                if (cb != null) {
                    cb.onFailed(e);
                    LogUtils.deBug("SDK初始化失败");
                }
            }
            @Override
            public void onSuccess(String appKey, String accessToken) {
                // Credentials are stored both in the static fields and in preferences, so
                // getAppKey and getAccessToken can reload them when the fields are empty.
                isInitSuccess = true;
                mAppKey = appKey;
                mAccessToken = accessToken;
                // 保存用户数据
                SPHelper.getInstance().putString(SP_SDK_EZ_ACCESS_TOKEN, accessToken);
                SPHelper.getInstance().putString(SP_SDK_EZ_APP_KEY, appKey);
                if (cb != null) {
                    cb.onSuccess();
                }
                LogUtils.deBug("SDK初始化成功");
                // 上传版本号
                SDKInfoUtils.uploadVersionInfo(mOauthToken);
            }
        });
        // Runs on the HttpManager worker executor, so the method returns at once and the result
        // arrives only through cb.
        HttpManager.getInstance().getWorkExecutor().execute(task);
    }


    /**
     * 云台控制接口
     */
    public void controlPTZ(String deviceSerial, int channelNo, PTZCommand command, PTZAction action,
                           int speed, OnCommonCallBack back) {
        PTZManager.controlPTZ(deviceSerial, channelNo, command, action, speed, back);
    }



    /**
     * 局域网取流
     */
    public LanVideoPlayer createLanPlayer(int port, int channelNo, int streamType){
        return new LanVideoPlayer(port, channelNo, streamType);
    }

    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial, channelNo);
    }

    /**
     * Lazy reload: an empty or null in-memory token is replaced by whatever preferences hold under
     * the access-token key.
     */
    public String getAccessToken() {
        if (TextUtils.isEmpty(mAccessToken)) {
            mAccessToken = SPHelper.getInstance().getString(SP_SDK_EZ_ACCESS_TOKEN);
        }
        return mAccessToken;
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = SPHelper.getInstance().getString(SP_SDK_EZ_APP_KEY);
        }
        return mAppKey;
    }

    public Application getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Builds the Authorization header value; for example, token abc gives "bearer abc". It returns
     * null when no OAuth token exists in memory or in preferences.
     */
    public String getAuthorizationVal() {
        String oauthToken = getOauthToken();
        if (TextUtils.isEmpty(oauthToken)) {
            return null;
        }
        return String.format("bearer %s", oauthToken);
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = SPHelper.getInstance().getString(SP_SDK_DEVICE_ID);
        }
        return mDeviceId;
    }



    public String getOauthToken() {
        if (TextUtils.isEmpty(mOauthToken)) {
            mOauthToken = SPHelper.getInstance().getString(SP_SDK_OUATH_TOKEN_VAL);
        }
        return mOauthToken;
    }

    public String getVersion() {
        return VersionInfo.getVersion();
    }

    /**
     * 获取视频对讲呼叫状态，同步调用接口
     *
     * @param deviceSerial 设备序列号
     */
    public String getVideoIntercomCallStatus(String deviceSerial) throws BaseException {
        // Passes the header from getAuthorizationVal, which is null when no OAuth token is
        // available.
        return VideoIntercomCallManager.getVideoIntercomCallStatus(getAuthorizationVal(), deviceSerial);
    }

    /**
     * Order matters: the device id is read before clearSharedPreferences wipes the store and is
     * then written back, so a stored id survives while old credentials are dropped. SPHelper must
     * be initialized before either step. HttpManager is initialized before the account fetch
     * starts, and isInitSuccess stays false until that fetch's callback runs.
     */
    public CloudOpenSDK init(Application applicationContext, String oauthToken, OnCommonCallBack cb) {
        this.mApplicationContext = applicationContext;
        isInitSuccess = false;
        mOauthToken = oauthToken;
        SPHelper.getInstance().init(applicationContext, LogUtils.isDebugMode());
        mDeviceId = SPHelper.getInstance().getString(SP_SDK_DEVICE_ID);
        SPHelper.getInstance().clearSharedPreferences();
        SPHelper.getInstance().putString(SP_SDK_OUATH_TOKEN_VAL, mOauthToken);
        if (!TextUtils.isEmpty(mDeviceId)) {
            // 通过用户数据保存deviceId
            SPHelper.getInstance().putString(SP_SDK_DEVICE_ID, mDeviceId);
        } else {
            // 生成deviceId
            makeDeviceId();
        }
        HttpManager.getInstance().init(applicationContext);
        LogUtils.deBug("开始初始化SDK");
        requestEZAccountInfo(cb);
        return this;
    }

    /**
     * The caller supplies the credentials, so no account request is made. The preference reset and
     * device id handling are the same as in init.
     */
    public CloudOpenSDK initWithAccountInfo(Application applicationContext, String appKey, String ezAccessToken,
                                                 String oauthToken, OnCommonCallBack callBack) {
        this.mApplicationContext = applicationContext;
        isInitSuccess = false;
        mOauthToken = oauthToken;
        mAppKey = appKey;
        mAccessToken = ezAccessToken;

        try {
            SPHelper.getInstance().init(applicationContext, LogUtils.isDebugMode());
            mDeviceId = SPHelper.getInstance().getString(SP_SDK_DEVICE_ID);
            SPHelper.getInstance().clearSharedPreferences();
            SPHelper.getInstance().putString(SP_SDK_OUATH_TOKEN_VAL, mOauthToken);
            if (!TextUtils.isEmpty(mDeviceId)) {
                // 通过用户数据保存deviceId
                SPHelper.getInstance().putString(SP_SDK_DEVICE_ID, mDeviceId);
            } else {
                // 生成deviceId
                makeDeviceId();
            }
            HttpManager.getInstance().init(applicationContext);
            // Saves the credentials and configures EZOpenSDK off the calling thread. Any exception
            // is captured and reported through the callback instead of being thrown.
            HttpManager.getInstance().getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    Exception finalE = null;
                    try {
                        LogUtils.deBug("开始初始化SDK");
                        // 保存用户数据
                        SPHelper.getInstance().putString(SP_SDK_EZ_ACCESS_TOKEN, mAccessToken);
                        SPHelper.getInstance().putString(SP_SDK_EZ_APP_KEY, mAppKey);

                        // Custom addresses from setEZServerUrl are assigned before initLib runs.
                        if (!TextUtils.isEmpty(ezApiUrl)){
                            EZOpenSDK.API_URL = ezApiUrl;
                            EZOpenSDK.WEB_URL = ezAuthUrl;
                        }

                        EZOpenSDK.initLib(mApplicationContext, mAppKey);
                        EZOpenSDK.getInstance().setAccessToken(mAccessToken);

                        isInitSuccess = true;
                        LogUtils.deBug("SDK初始化成功");
                    } catch (Exception e) {
                        finalE = e;
                    }

                    // finalE is reassigned above, so it is copied into a final local that the
                    // inner Runnable can capture.
                    final Exception finalE1 = finalE;
                    // The callback is delivered on the main executor. Success versus failure is
                    // decided by isInitSuccess, which is only true when the try block completed.
                    HttpManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isInitSuccess) {
                                CallBackUtils.onHandleCommonBackSuccess(callBack);
                            } else {
                                CallBackUtils.onHandleCommonBackFailed(finalE1, callBack);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Reports failures from the synchronous setup (preferences, HttpManager, scheduling)
            // on the calling thread through the same callback helper.
            CallBackUtils.onHandleCommonBackFailed(e, callBack);
        }
        return this;
    }


    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * Sets a static flag that nothing here resets, so it stays on for the rest of the process.
     */
    public CloudOpenSDK openPrivateMode() {
        HConfigCst.Env.IS_PRIVATE = true;
        return this;
    }

    public void refreshToken() {
        refreshToken(null);
    }

    /**
     * Checks the static field directly, so a token that exists only in preferences does not
     * satisfy the check and an exception is thrown.
     */
    public void refreshToken(OnCommonCallBack back) {
        if (mOauthToken == null) {
            throw new NullPointerException("OauthToken参数不能为空");
        }
        requestEZAccountInfo(back);
    }

    /**
     * A null token throws before any state changes; an empty string is accepted. The new token is
     * persisted before the fetch starts.
     */
    public void refreshToken(String oauthToken, OnCommonCallBack back) {
        if (oauthToken == null) {
            throw new NullPointerException("OauthToken参数不能为空");
        }
        mOauthToken = oauthToken;
        SPHelper.getInstance().putString(SP_SDK_OUATH_TOKEN_VAL, mOauthToken);
        requestEZAccountInfo(back);
    }

    /**
     * 视频对讲邀请呼叫设备
     *
     * @param callInfo     对讲需要的信息封装
     * @param deviceSerial 设备序列号
     */
    public void sendVideoIntercomCallSignal(TalkCallInfo callInfo, String deviceSerial, OnCommonCallBack back) {
        VideoIntercomCallManager.sendVideoIntercomCallSignal(getAuthorizationVal(), callInfo, deviceSerial, back);
    }

    /**
     * Writes a static host address shared by the whole process.
     */
    public CloudOpenSDK setCloudServerUrl(String serverUrl) {
        ApiCst.CLOUD_API_HOST_ADDR = serverUrl;
        return this;
    }

    public CloudOpenSDK setDataCacheEncrypt(boolean isOpen, String key) {
        SPHelper.getInstance().setEncrypt(isOpen, key);
        return this;
    }

    /**
     * Keeps the URLs for later init calls and also sets the static OBLATIX host address to the API
     * URL.
     */
    public CloudOpenSDK setEZServerUrl(String ezApiUrl, String ezAuthUrl) {
        this.ezApiUrl = ezApiUrl;
        this.ezAuthUrl = ezAuthUrl;
        ApiCst.OBLATIX_API_HOST_ADDR = ezApiUrl;
        return this;
    }

    /**
     * Switches logging in both LogUtils and EZOpenSDK. Calling this before init also passes the
     * same flag to SPHelper.init.
     */
    public CloudOpenSDK setLogDebugMode(boolean isOpen) {
        LogUtils.setDebugMode(isOpen);
        EZOpenSDK.showSDKLog(isOpen);
        return this;
    }

    // 同步初始化参数
    public void syncInitParams(boolean isInitSuccess, String oauthToken, String appKey, String ezAccessToken) {
        // Replaces state without any network call. The device id is read before the clear and
        // written back so it survives.
        this.isInitSuccess = isInitSuccess;
        mOauthToken = oauthToken;
        mAppKey = appKey;
        mAccessToken = ezAccessToken;
        // getDeviceId may reload the id from preferences, which only works while the store is
        // still intact.
        String deviceId = getDeviceId();
        SPHelper.getInstance().clearSharedPreferences();
        SPHelper.getInstance().putString(SP_SDK_OUATH_TOKEN_VAL, mOauthToken);
        // Unlike init, an empty id is not regenerated here, so the store is left without one.
        if (!TextUtils.isEmpty(deviceId)) {
            SPHelper.getInstance().putString(SP_SDK_DEVICE_ID, deviceId);
        }
        // Credentials are written only after the clear, which would otherwise remove them.
        SPHelper.getInstance().putString(SP_SDK_EZ_ACCESS_TOKEN, mAccessToken);
        SPHelper.getInstance().putString(SP_SDK_EZ_APP_KEY, mAppKey);
    }

    /**
     * Asynchronous variant that delivers the status through the callback, whereas the overload
     * above blocks and may throw BaseException.
     */
    public void getVideoIntercomCallStatus(String deviceSerial, OnCommonCallBackV2<String> callback) {
        VideoIntercomCallManager.getVideoIntercomCallStatus(getAuthorizationVal(), deviceSerial, callback);
    }
}

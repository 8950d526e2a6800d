/*
 * Provisions a device's Wi-Fi through the EzLink library in AP mode. It can first join the
 * device's own hotspot, then binds the process to Wi-Fi, discovers and pairs the device, and sends
 * it the router's SSID, password and BSSID. A single-thread executor runs the pairing task, and
 * each failure queues a retry after 5 seconds, so attempts repeat until one succeeds or the
 * overall CountDownTimer fires. Start must run first because it fills the per-run fields that the
 * task reads. Stop cancels the timer, sets isTimeOut and shuts the executor, which ends the retry
 * loop.
 */
package com.oblatix.sdk.configwifi.apLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.oblatix.sdk.configwifi.Config;
import com.oblatix.sdk.configwifi.EZConfigWifiErrorEnum;
import com.oblatix.sdk.configwifi.EZConfigWifiInfoEnum;
import com.oblatix.sdk.configwifi.ap.WiFiConnectResultListener;
import com.oblatix.sdk.configwifi.ap.WiFiConnectorAbstract;
import com.oblatix.sdk.configwifi.ap.WiFiConnectorManager;
import com.oblatix.sdk.configwifi.common.EZConfigWifiCallback;
import com.oblatix.utils.AppUtil;
import com.google.gson.Gson;
import com.videogo.ezlink.EzLinkManager;
import com.videogo.ezlink.bean.OtapMessageInfo;
import com.videogo.ezlink.bean.PairDeviceInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A process-wide singleton whose fields hold the state of one provisioning run; each start call
 * overwrites them.
 */
@SuppressLint("MissingPermission")
public class ApLinkConfigController {

    /**
     * The static instance keeps the Context passed to start for as long as the process lives.
     */
    @SuppressLint("StaticFieldLeak")
    private static ApLinkConfigController mLinkWifiConfig;
    private EZConfigWifiCallback mLinkConfigCallback;
    private static final String TAG = "APLinkWifiConfig";
    /**
     * Read from Config only once, when the instance is created, so later changes to
     * Config.mTimeoutSecond do not reach an existing instance.
     */
    private int mTimeOutSecond = Config.mTimeoutSecond;
    private CountDownTimer countDownTimer;
    /**
     * Volatile because the main thread writes it (timer, start, stop) while the executor thread
     * reads it at the top of each attempt.
     */
    private volatile boolean isTimeOut;

    private Context mContext;
    private WifiManager mWifiManager;
    private String mSSID;
    private String mPassword;
    private String mVerifyCode;
    private String mDeviceSerial;
    /**
     * Set only on the auto-connect path; isConnectedToDeviceWifi compares the current SSID against
     * it.
     */
    private String mDeviceWifiSSID = null;
    private boolean isAutoConnectDeviceHotSpot = false;
    private WiFiConnectorAbstract mWiFiConnector;

    /**
     * Captured from the phone's current connection at start, before the hotspot is joined; it is
     * sent to the device as macAddress, or as "undefined" when empty.
     */
    private String mTargetWifiMacAddress;
    /**
     * The network id captured at start; below Android Q it is re-enabled after success so the
     * phone returns to that network.
     */
    private int mTargetWifiNetId;

    /**
     * A single thread, so attempts never overlap; start replaces it after shutting the previous
     * one down.
     */
    private ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();

    private ApLinkConfigController() {
    }

    /**
     * Lazily created on the first call; later calls return the same instance.
     */
    public static ApLinkConfigController getInstance() {
        if (mLinkWifiConfig == null) {
            mLinkWifiConfig = new ApLinkConfigController();
        }
        return mLinkWifiConfig;
    }

    public void setApLinkConfigCallback(EZConfigWifiCallback callback) {
        mLinkConfigCallback = callback;
    }

    /**
     * aplink配置WIFI
     *
     * @param ssid         wifi名称
     * @param password     wifi密码
     * @param deviceSerial 设备序列号
     * @param verifyCode   设备验证码
     */
    public void startAPLinkConfigWifiWithSsid(Context context, String ssid, String password, String deviceSerial, String verifyCode) {
        // A convenience overload: empty hotspot SSID and password select the derived defaults, and
        // auto-connect is on.
        startAPLinkConfigWifiWithSsid(context, ssid, password, deviceSerial, verifyCode, "", "", true);
    }

    /**
     * Also called by the timer's onFinish and after success; setting isTimeOut makes any already
     * queued attempt do nothing.
     */
    public void stopAPLinkConfigWifiWithSsid() {
        EzLinkManager.getInstance().stopEzlink();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isTimeOut = true;
        cachedThreadPool.shutdown();
        if (mWiFiConnector != null) {
            mWiFiConnector.stop();
        }

    }


    /**
     * aplink配置WIFI
     *
     * @param ssid         wifi名称
     * @param password     wifi密码
     * @param deviceSerial 设备序列号
     * @param verifyCode   设备验证码
     */
    public void startAPLinkConfigWifiWithSsid(Context context, String ssid, String password, String deviceSerial, String verifyCode, String deviceWifiSsid, String deviceWifiPassword, boolean autoConnectDeviceHotSpot) {
        // Any earlier run is torn down before the new one is set up, so its timer, executor and
        // connector stop.
        mContext = context;
        isAutoConnectDeviceHotSpot = autoConnectDeviceHotSpot;
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isTimeOut = true;
        cachedThreadPool.shutdown();
        if (mWiFiConnector != null) {
            mWiFiConnector.stop();
        }
        // Right after shutdown() this check is true, so each start gets a fresh executor.
        if (cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }

        // Total time is mTimeOutSecond * 1000 ms with ticks ignored, e.g. 60 seconds gives 60000
        // ms before CONFIG_TIMEOUT is reported and the run stops.
        countDownTimer = new CountDownTimer(mTimeOutSecond * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                isTimeOut = true;
                if (mLinkConfigCallback != null) {
                    mLinkConfigCallback.reportError(EZConfigWifiErrorEnum.CONFIG_TIMEOUT);
                }
                stopAPLinkConfigWifiWithSsid();
            }
        };
        countDownTimer.start();

        WifiInfo info = mWifiManager.getConnectionInfo();
        // Cleared only after the teardown above has set it to true, so the new run's task is not
        // blocked.
        isTimeOut = false;
        mSSID = ssid;
        mPassword = password;
        mDeviceSerial = deviceSerial;
        mVerifyCode = verifyCode;

        mTargetWifiMacAddress = info.getBSSID();
        mTargetWifiNetId = info.getNetworkId();

        // Without auto-connect the phone is expected to reach the device on its own, so the first
        // attempt is queued at once.
        if (!autoConnectDeviceHotSpot) {
            cachedThreadPool.submit(mTryToPaireDeviceAndConfigWifiTask);
        } else {
            // Without explicit values the hotspot is derived from the device, e.g. serial "ABC123"
            // gives SSID "OBLATIX_ABC123", and verify code "XYZ" gives password "OBLATIX_XYZ".
            mDeviceWifiSSID = TextUtils.isEmpty(deviceWifiSsid) ? "OBLATIX_" + deviceSerial : deviceWifiSsid;
            String wiFiPwd = TextUtils.isEmpty(deviceWifiPassword) ? "OBLATIX_" + verifyCode : deviceWifiPassword;
            // Which connector is used depends on the OS version, as chosen by
            // WiFiConnectorManager.
            mWiFiConnector = WiFiConnectorManager.getWiFiConnectorByOsVersion(mContext,mDeviceWifiSSID, wiFiPwd);
            mWiFiConnector.setListener(new WiFiConnectResultListener() {
                @Override
                public void onSuccess() {
                    // Waits 5 seconds after the hotspot is joined before the first pairing
                    // attempt.
                    Handler mainHandler = new Handler();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cachedThreadPool.submit(mTryToPaireDeviceAndConfigWifiTask);
                        }
                    }, 5000);
                }

                @Override
                public void onFailure(int error) {
                    // A hotspot join failure goes straight to onError; no retry is queued from
                    // here.
                    mLinkConfigCallback.onError(error, null);
                }
            });
            mWiFiConnector.start();
        }
    }

    /**
     * 启动设备搜索
     */
    private Runnable mTryToPaireDeviceAndConfigWifiTask = new Runnable() {
        // One attempt: it binds to Wi-Fi, starts EzLink, queries devices, and hands the result to
        // doPaireDevice, which sends the config. Each error path calls connectFailedHandler, which
        // queues the next attempt.
        @Override
        public void run() {
            if (!isTimeOut) {
                bindAppToTargetDeviceNetwork();

                // Only the first 10 characters of the terminal id are used; a shorter id makes
                // substring throw.
                String terminal = AppUtil.getInstance(mContext).getTerminalId();
                String identify = terminal.substring(0, 10);

                // The native C++ runtime is loaded before EzLinkManager is first used.
                System.loadLibrary("c++_shared");
                EzLinkManager.getInstance();
                if (Config.LOGGING) {
                    EzLinkManager.getInstance().openEzlinkDebugLog();
                }

                int ret = EzLinkManager.getInstance().startEzlink(mContext, "", identify, android.os.Build.MANUFACTURER);

                // Both 0 and 6800 count as a started session; any other code starts a retry.
                if (ret != 0 && ret != 6800) {
                    Log.e(TAG, "start ezlink failed");
                    connectFailedHandler();
                    return;
                }
                // 10秒超时，根据需求自定义
                final Handler handler = new Handler(Looper.getMainLooper());

                final Runnable timeOut = new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "ezlink search device overtime");
                        connectFailedHandler();
                    }
                };

                // The device-list callback is registered only when ret is 0, not for 6800.
                if (ret == 0) {
                    EzLinkManager.getInstance().registerQueryPairDeviceCallBack(new EzLinkManager.PairDeviceListCallBack() {
                        @Override
                        public void onQueryPairDeviceChanged(List<PairDeviceInfo> list) {
                            Gson gson = new Gson();
                            String result = gson.toJson(list);
                            // Any result cancels the pending search timeout; an empty or null
                            // result then retries.
                            handler.removeCallbacks(timeOut);
                            if (list == null || (list != null && list.size() == 0)) {
                                connectFailedHandler();
                                return;
                            }
                            doPaireDevice(list);
                        }
                    });
                }


                // Results arrive through the registered callback; the 10-second search timeout is
                // posted only after the query is accepted.
                int ret2 = EzLinkManager.getInstance().queryDevices();

                if (ret2 != 0) {
                    Log.e(TAG, "registerQueryPairDeviceCallBack failed:" + ret2);
                    connectFailedHandler();
                    return;
                }
                handler.postDelayed(timeOut, 10000);
            }
        }

        // Reads "status" from the message's JSON body. It returns -1 for a null message or an
        // unparsable body, and optInt gives 0 when the key is absent.
        private int getStatusCode(OtapMessageInfo info) {
            if (info == null) {
                return -1;
            }

            try {
                JSONObject jsonObject = new JSONObject(info.body);
                return jsonObject.optInt("status");
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        // Picks the first listed device whose serial contains mDeviceSerial; a substring match, so
        // "ABC123" also matches "XABC123Y". If none matches, the attempt fails and is retried.
        private void doPaireDevice(List<PairDeviceInfo> list) {
            PairDeviceInfo targetPairDeviceInfo = null;

            for (PairDeviceInfo info : list) {
                if (info.deviceSerial.contains(mDeviceSerial)) {
                    targetPairDeviceInfo = info;
                    break;
                }
            }

            if (targetPairDeviceInfo == null) {
                connectFailedHandler();
                return;
            }

            // pair请求10秒超时
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable timeOut = new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "ezlink doPairDevice overtime");
                    connectFailedHandler();
                }
            };
            // The pair result triggers sendWifiConfig, and the reply to that config message
            // decides between success and retry.
            int ret = EzLinkManager.getInstance().doPairDevice(targetPairDeviceInfo, mVerifyCode, new EzLinkManager.PairDeviceResultCallBack() {
                @Override
                public void onPairDeviceResult(int code, PairDeviceInfo info) {
                    // 请求结果
                    handler.removeCallbacks(timeOut);
                    EzLinkManager.OnMessageResultCallBack onMessageResultCallBack = new EzLinkManager.OnMessageResultCallBack() {
                        @Override
                        public void onMessageResult(int resultCode, OtapMessageInfo info) {
                            // Goes on when the pair code is 6808 or the reply status is 200;
                            // otherwise it retries.
                            if (code != 6808 && getStatusCode(info) != 200) {
                                connectFailedHandler();
                                return;
                            }
                            // Below Android Q the saved network from start is re-enabled so the
                            // phone can rejoin it.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                mWifiManager.enableNetwork(mTargetWifiNetId, true);
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            if (mLinkConfigCallback != null) {
                                mLinkConfigCallback.reportInfo(EZConfigWifiInfoEnum.CONNECTING_SENT_CONFIGURATION_TO_DEVICE);
                            }
                            // The unpair result is ignored; the run is stopped and the process
                            // binding released in either case.
                            EzLinkManager.getInstance().unPairDevice(mDeviceSerial, new EzLinkManager.UnPairDeviceResultCallBack() {
                                @Override
                                public void onUnPairDeviceResult(boolean success) {
                                }
                            });
                            stopAPLinkConfigWifiWithSsid();
                            recoveryAppToNormalNetwork();
                        }
                    };
                    sendWifiConfig(onMessageResultCallBack);
                }
            });

            // The pair timeout is armed only if the request was accepted; a rejected request
            // retries at once.
            if (ret != 0) {
                Log.e(TAG, "doPairDevice failed");
                connectFailedHandler();
            } else {
                handler.postDelayed(timeOut, 10000);
            }
        }

        private void sendWifiConfig(EzLinkManager.OnMessageResultCallBack onMessageResultCallBack) {
            // An empty password selects "disable", any other selects "WPA-personal"; a null
            // password throws here.
            String encryptionType = mPassword.length() > 0 ? "WPA-personal" : "disable";

            // Backslashes are escaped before quotes, so the backslashes added for quotes are not
            // doubled, e.g. a"b becomes a\"b. The JSON is built by hand from these escaped
            // strings.
            String body = String.format(
                "{\"data\":" +
                    "{\"Value\":" +
                    "[{\"SSID\":\"%s\"," +
                    "\"wirelessSecurity\":{\"securityMode\":\"%s\"},\"password\":\"%s\",\"macAddress\":\"%s\"}]" +
                    "}}", mSSID.replace("\\", "\\\\").replace("\"", "\\\""), encryptionType,
                mPassword.replace("\\", "\\\\").replace("\"", "\\\""),
                !TextUtils.isEmpty(mTargetWifiMacAddress) ? mTargetWifiMacAddress : "undefined");

            OtapMessageInfo otapMessageInfo = new OtapMessageInfo();
            otapMessageInfo.deviceSerial = mDeviceSerial;
            otapMessageInfo.subDeviceSerial = "";
            otapMessageInfo.resourceId = "1";
            otapMessageInfo.resourceType = "Global";
            otapMessageInfo.domain = "WIFIMgr";
            otapMessageInfo.identifier = "WirelessConfigList";
            otapMessageInfo.body = body;

            otapMessageInfo.toString();

            // The reply, or its absence, reaches onMessageResultCallBack; 5000 is passed as the
            // wait limit.
            EzLinkManager.getInstance().sendMsgSetAttr(otapMessageInfo, onMessageResultCallBack, 5000);
        }

        // Each failure releases the network binding and waits 5 seconds, by sleeping off the main
        // thread or by a delayed post on it. It then queues a new attempt on the executor of its
        // own run, unless that executor has been shut down.
        private void connectFailedHandler() {
            // The process binding is released first, so the wait happens on the normal network.
            recoveryAppToNormalNetwork();

            // When auto-connecting and the phone has left the hotspot, a paused connector is
            // resumed to join it again.
            if (isAutoConnectDeviceHotSpot &&
                    !isConnectedToDeviceWifi() && mWiFiConnector != null && mWiFiConnector.isPaused()) {
                mWiFiConnector.resume();
            }

            // The executor is captured before the wait, so after a restart this retry checks the
            // old, shut-down executor and is dropped.
            final ExecutorService pool = cachedThreadPool;
            // On the main thread a delayed post is used, because sleeping there would block the
            // looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!pool.isShutdown()) {
                            pool.submit(mTryToPaireDeviceAndConfigWifiTask);
                        }
                    }
                }, 5000);
                return;
            }

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!pool.isShutdown()) {
                pool.submit(mTryToPaireDeviceAndConfigWifiTask);
            }
        }

        // Uses contains because Android usually reports the SSID in quotes, e.g.
        // "\"OBLATIX_ABC123\"".
        private boolean isConnectedToDeviceWifi() {
            boolean result = false;
            if (mWifiManager != null && mWifiManager.getConnectionInfo() != null &&
                    mWifiManager.getConnectionInfo().getSSID() != null) {
                String wifiSsid = mWifiManager.getConnectionInfo().getSSID();
                result = wifiSsid != null && mDeviceWifiSSID != null && wifiSsid.contains(mDeviceWifiSSID);
            }
            Log.e(TAG, "isConnectedToDeviceWifi: " + result);
            return result;
        }

        @SuppressLint("NewApi")
        private void bindAppToTargetDeviceNetwork() {
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return;
                }
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo ni = connectivityManager.getNetworkInfo(network);
                    if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        connectivityManager.bindProcessToNetwork(network);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @SuppressLint("NewApi")
        private void recoveryAppToNormalNetwork() {
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return;
                }
                // Passing null removes the process binding, so traffic again uses the default
                // network.
                connectivityManager.bindProcessToNetwork(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}

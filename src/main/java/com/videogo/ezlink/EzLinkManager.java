/*
 * Connects Java callers to native libraries that discover devices on the local network, pair with
 * them and exchange messages with them, through one shared instance. Most public methods either
 * call a native function directly or queue it on a single background thread. Results come back
 * through the EzLinkCallBack methods, which this class implements and which pass each result to
 * the caller's callback on the main thread. Pending callbacks are kept in maps under keys built
 * from a device serial or from domain, identifier and a shared sequence counter, and a delayed
 * main-thread task fails any callback still pending when its timeout fires. Paired devices are
 * kept in an in-memory list and saved as a JSON array under "local_device_list" in
 * EzlinkDataCache, and startEzlink must succeed before the message senders will send.
 */
package com.videogo.ezlink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.videogo.ezlink.bean.FeatureConfigInfo;
import com.videogo.ezlink.bean.OtapMessageInfo;
import com.videogo.ezlink.bean.PairDeviceInfo;
import com.videogo.ezlink.bean.SearchRecordByMonthResultInfo;
import com.videogo.ezlink.bean.SearchRecordResultInfo;
import com.videogo.ezlink.callback.EzLinkCallBack;
import com.videogo.ezlink.local.EzlinkDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EzLinkCallBack methods near the end of the class receive pair, discovery, message, record,
 * feature and status results and match each one against the pending maps held here.
 */
public class EzLinkManager implements EzLinkCallBack {

    private static final String TAG = "EzLinkManager";

    /**
     * startEzlink passes Build.MANUFACTURER as deviceInfo and the app's external files directory
     * as rootPath; a return of 0 is the only thing that sets startFlag.
     */
    private native int initEzLink(String appKey
            , String appSecret
            , String deviceInfo
            , String appId
            , String rootPath);

    private native int releaseEzLink();

    private native int initEzLinkPair();

    private native int releaseEzLinkPair();

    private native int startEzLinkPairQuery();

    /**
     * doPairDevice passes the device's deviceRand as deviceCode and the user's token as
     * verifyCode; a 0 result is what records the device as paired locally.
     */
    private native int doEzLinkPair(String deviceSerial, String ip, String deviceCode, String verifyCode);

    private native int unBindEzLink(String deviceSerial);

    private native int initStreamModule();

    private native void xlog(String log);

    /**
     * msgSeq comes from the shared seqId counter, and the reply's msgSeq is how onMessageResult
     * finds the waiting callback; type takes a CMD_EVENT, CMD_ATTR or CMD_OPERATION value and
     * operate one of the operate strings below.
     */
    private native int sendMsg(String deviceSerial, String subDeviceSerial, String ipAddr, String resourceId, String resourceType, String domain, String identifier, String body, int msgSeq, int type, String operate);

    /**
     * Takes the same arguments as sendMsg plus a leading verifyCode; sendCmdBeforePair uses it and
     * takes the IP from queryPairedDeviceInfoMap, so it can reach devices that are only discovered
     * and not yet paired.
     */
    private native int sendMsgBeforePair(String verifyCode, String deviceSerial, String subDeviceSerial, String ipAddr, String resourceId, String resourceType, String domain, String identifier, String body, int msgSeq, int type, String operate);

    private native int getDeviceFeatureInfo(String deviceSerial);

    private native int searchRecordsByTime(String deviceSerial, String startTime, String endTime);

    private native int searchRecordsByMonth(String deviceSerial, int year, int month);

    private native int openDebugLog();

    private native int requestTopology();

    /**
     * isDeviceSleep treats a return of 1 as asleep and any other value as awake.
     */
    private native int isDeviceWeakup(String deviceSerial, String ipAddr);

    /**
     * Has one worker thread, so stopping, releasing pairing, sending messages and requesting
     * topology run one at a time in submission order; the retries and sleeps in sendCmdBeforePair
     * therefore delay every task queued behind them.
     */
    private ExecutorService singleThreadPool;

    /**
     * These operate strings go to the native send calls; sendMsgReadAttr, sendMsgSetAttr and
     * sendMsgDoAction each pick one.
     */
    public static final String CMD_ACTION = "operate";

    public static final String CMD_GET_ATTR = "get";

    public static final String CMD_SET_ATTR = "set";

    /**
     * Type codes for the native type parameter; none of the three convenience senders uses
     * CMD_EVENT.
     */
    public static final int CMD_EVENT = 0;

    public static final int CMD_ATTR = 1;

    public static final int CMD_OPERATION = 2;

    /**
     * Set only from initEzLink's result and cleared by the task that stopEzlink queues; it is
     * volatile because callers read it on their own threads while the worker thread writes it.
     */
    private volatile boolean startFlag = false;

    /**
     * Written by initEzlinkPair on the caller's thread and cleared on the worker thread by the
     * stop tasks, which is why it is volatile.
     */
    private volatile boolean pairModelInit = false;

    /**
     * Bound to the main looper. Every result from an EzLinkCallBack method and every timeout check
     * is posted here, so these run one after another on the main thread.
     */
    private Handler uiHandler;

    /**
     * Caches feature info under the key serial + "_feature". It is filled only when a feature
     * result arrives while a request for that serial is still pending, and queryDeviceFeatureInfo
     * reads it before asking the device. Nothing in this class clears it.
     */
    private Map<String ,FeatureConfigInfo> deviceConfigMap;

    /**
     * Used as a weak set of listeners. The value is always this manager and only the keys matter,
     * so a listener that is no longer strongly referenced elsewhere drops out on its own.
     */
    private Map<DeviceStateChangeCallBack, Object> statusChangeCallBackMap;

    /**
     * Uses the same weak-set pattern for listeners of discovery results.
     */
    private Map<PairDeviceListCallBack, Object> queryPairDeviceCallBackMap;
    private Map<String, PairDeviceResultCallBack> pairDeviceCallBackMap;

    /**
     * Holds pending unpair callbacks by serial. Whichever of onUnpairResult and the 5-second
     * timeout in unPairDevice runs first reports and removes the entry; both run on the main
     * thread, so the callback fires once.
     */
    private Map<String, UnPairDeviceResultCallBack> unpairDeviceCallBackMap;

    /**
     * Holds pending message callbacks keyed domain_identifier_sequence. It is wrapped in
     * synchronizedMap because the worker thread inserts, the main thread removes, and
     * onMessageResult iterates it while holding the map's own lock.
     */
    private Map<String, OnMessageResultCallBack> msgResultCallBackMap;

    /**
     * Holds pending feature requests by serial; each is cleared either by onDeviceFeatureResult or
     * by the 15-second timeout that reports 6808.
     */
    private Map<String, OnDeviceFeatureInfoCallBack> deviceFeatureInfoResultCallBackMap;

    /**
     * Keyed "RecordByTime_" plus a sequence number; onSearchRecordResult rebuilds the same key
     * from the result's seqId.
     */
    private Map<String, OnSearchRecordResultCallBack> searchRecordResultCallBackMap;

    /**
     * Keyed year_month_sequence; onSearchRecordByMonthResult matches it using the result's
     * searchYear, searchMonth and seqId.
     */
    private Map<String, OnSearchRecordByMonthResultCallBack>  searchRecordByMonthResultCallBackMap;

    /**
     * Holds the paired devices loaded from and written back to "local_device_list". Being
     * copy-on-write, iteration on one thread is not broken by an add or remove on another. The
     * online flags live only here and start false at load.
     */
    private List<PairDeviceInfo> cachePairedDeviceList;

    /**
     * Holds the devices seen in the current session, from discovery, pairing or the local cache,
     * keyed by serial. queryDevices clears it, discovery listeners receive its values, and
     * sendCmdBeforePair takes the device IP from here rather than from the paired list.
     */
    private Map<String , PairDeviceInfo> queryPairedDeviceInfoMap;

    /**
     * Starts at 1 and is shared by message keys, record-by-time keys and record-by-month keys, so
     * each number is drawn once across all three kinds of request.
     */
    private AtomicInteger seqId;

    private static EzLinkManager INSTANCE = null;

    /**
     * Loads the native libraries in the order listed. System.loadLibrary throws
     * UnsatisfiedLinkError when a library cannot be loaded, and that error escapes getInstance.
     */
    private EzLinkManager() {
        System.loadLibrary("c++_shared");
        System.loadLibrary("ezlinkapp");
        System.loadLibrary("ezlinksdk");
        singleThreadPool = Executors.newSingleThreadExecutor();
        uiHandler = new Handler(Looper.getMainLooper());
        deviceConfigMap=new HashMap<>();
        statusChangeCallBackMap = new WeakHashMap<>();
        queryPairDeviceCallBackMap = new WeakHashMap<>();
        pairDeviceCallBackMap = new WeakHashMap<>();
        unpairDeviceCallBackMap = new WeakHashMap<>();
        msgResultCallBackMap = Collections.synchronizedMap(new WeakHashMap<String, OnMessageResultCallBack>());
        deviceFeatureInfoResultCallBackMap = new WeakHashMap<>();
        searchRecordResultCallBackMap = new WeakHashMap<>();
        searchRecordByMonthResultCallBackMap = new WeakHashMap<>();
        cachePairedDeviceList = new CopyOnWriteArrayList<>();
        queryPairedDeviceInfoMap = new ConcurrentHashMap<>();
        seqId = new AtomicInteger(1);
    }

    /**
     * Uses double-checked locking: the unlocked read returns an existing instance at once, and the
     * recheck inside the lock stops two first callers from each building a manager.
     */
    public static EzLinkManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        synchronized (EzLinkManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new EzLinkManager();
            }
            return INSTANCE;
        }
    }

    /**
     * 判断当前是否连接了WiFi
     */
    public static boolean isWifiConnected(Context context) {
        // Checks only the TYPE_WIFI network through getNetworkInfo.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * 开启ezlink
     *
     * @param context
     * @param appId
     * @return 初始化结果
     * 0：参考错误码
     * 6888：初始化异常
     */
    public int startEzlink(Context context, String appId, String appKey, String appSecret) {
        // A repeat call after a successful start returns 6800 and leaves native state untouched.
        if (startFlag) {
            return 6800;
        }

        // Every step runs even when init fails. Loading the cache also puts each stored device
        // into queryPairedDeviceInfoMap, so sendCmdBeforePair can reach those devices before any
        // discovery.
        try {
            // The native layer receives the external files directory as its root path.
            String rootPath = context.getExternalFilesDir("").getAbsolutePath();
            //第一步 初始化
            int ret = initEzLink(appKey, appSecret, Build.MANUFACTURER, appId, rootPath);
            // startFlag follows the init result alone, so if the later pair step fails, messaging
            // still works while the method returns the pair error.
            startFlag = ret == 0;

            //第二步 获取本地缓存
            getLocalPairedDevices(context);

            //第三步 初始化配对模块
            if (!pairModelInit) {
                // When this step runs after a successful init, its result replaces the init
                // result as the returned code.
                int pairRet = initEzlinkPair();
                // This step is skipped when pairing is already initialised, and the returned code
                // is then the init result alone.
                pairModelInit = pairRet == 0;
                if (ret == 0) {
                    ret = pairRet;
                }
            }

            // For example, init 0 then pair 5 returns 5 with startFlag true, while init 3 returns
            // 3 whatever the pair step gives.
            return ret;
        } catch (Throwable throwable) {
            // Any Throwable, native link errors included, ends here and yields 6888; the flags
            // keep whatever values they had reached.
            throwable.printStackTrace();
        }
        return 6888;
    }

    /**
     * 停ezlink
     */
    public void stopEzlink() {
        // Queued on the worker, so it runs after any sends already queued. Pairing is released
        // before the main library, and startFlag is cleared even if a release throws.
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (!startFlag) {
                    return;
                }

                try {

                    if (pairModelInit) {
                        releaseEzLinkPair();
                        pairModelInit = false;
                    }

                    releaseEzLink();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                startFlag = false;
            }
        });
    }

    /**
     * 关闭配对
     */
    public void stopEzlinkPair() {
        // Also queued on the worker; pairModelInit is cleared whether or not a release was needed.
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (pairModelInit) {
                    releaseEzLinkPair();
                }
                pairModelInit = false;
            }
        });
    }

    /**
     * 初始化配对
     */
    public int initEzlinkPair() {
        // Runs on the caller's thread and returns 6800 when pairing is already initialised, the
        // same code startEzlink uses for a repeat start.
        if (pairModelInit) {
            return 6800;
        }
        int ret = initEzLinkPair();
        pairModelInit = ret == 0;

        return ret;
    }

    /**
     * 获取本地缓存配对过的设备
     *
     * @return 获取到的配对设备列表
     */
    public List<PairDeviceInfo> getLocalPairedDevices(Context context) {
        // The cache store is initialised on first use with the given context.
        if (EzlinkDataCache.getInstance().hasNotInit()){
            EzlinkDataCache.getInstance().initDataCache(context);
        }
        String savedDevices = EzlinkDataCache.getInstance().getString("local_device_list");
        xlog("EzLinkManager: local saved data: " + savedDevices);
        // The in-memory list is rebuilt from storage on each call, which drops any online flags
        // that status events had set.
        cachePairedDeviceList.clear();

        List<String> serialList = new ArrayList<>();
        if (!TextUtils.isEmpty(savedDevices)) {
            try {
                // Entries repeating an earlier serial are skipped, so a stored array with serials
                // A, B, A loads A and B once each. A malformed entry throws JSONException and ends
                // the loop, keeping the devices read before it, while an unparsable array loads
                // none.
                JSONArray devices = new JSONArray(savedDevices);
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject object = devices.getJSONObject(i);
                    if (object == null) {
                        break;
                    }

                    if (serialList.contains(object.getString("deviceSerial"))) { // 去重
                        continue;
                    }

                    PairDeviceInfo deviceInfo = new PairDeviceInfo();
                    deviceInfo.parseFromJSONObj(object);
                    deviceInfo.isDeviceOnline = false; // 本地缓存所有设备默认不在线

                    serialList.add(deviceInfo.deviceSerial);
                    cachePairedDeviceList.add(deviceInfo);

                    // Stored devices also go into the session map, which is not cleared here, so
                    // session entries from discovery for other serials stay.
                    queryPairedDeviceInfoMap.put(deviceInfo.deviceSerial, deviceInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns the list itself rather than a copy, so later updates show through it.
        return cachePairedDeviceList; // 将获取到的值返回
    }

    /**
     * 创建 设备list 的观察者
     *
     * @param callBack 拿到设备列表的回调
     */
    public void registerQueryPairDeviceCallBack(PairDeviceListCallBack callBack) {
        // The listener is a map key, so registering the same listener twice keeps a single entry.
        queryPairDeviceCallBackMap.put(callBack, this);
    }

    /**
     * 移除 设备list的观察者
     *
     * @param callBack 拿到设备列表的回调
     */
    public void removeQueryPairDeviceCallBack(PairDeviceListCallBack callBack) {
        queryPairDeviceCallBackMap.remove(callBack);
    }

    /**
     * 移除 设备list的观察者
     */
    public void clearQueryPairDeviceCallBack() {
        queryPairDeviceCallBackMap.clear();
    }


    /**
     * 开始查询局域网设备
     *
     * @return 搜索结果
     * 0：参考错误码
     */
    public int queryDevices() {
        // Clearing the session map first makes every device reported afterwards count as new in
        // onQueryDeviceCallback. Cached devices are cleared too, so sendCmdBeforePair answers 6805
        // for them until they are rediscovered or paired again.
        queryPairedDeviceInfoMap.clear();
        return startEzLinkPairQuery();
    }

    /**
     * 与设备配对
     *
     * @param deviceInfo 想要配对的设备
     * @param token      配对口令
     * @param callBack   拿到设备配对结果的回调
     * @return 配对结果
     * 0：参考错误码
     * 6899：传入的信息不完整
     */
    public int doPairDevice(PairDeviceInfo deviceInfo, String token, PairDeviceResultCallBack callBack) {
        // Runs on the caller's thread and calls the callback synchronously for every outcome, the
        // 6804 and 6899 precondition failures included, so callBack must not be null.
        if (!pairModelInit) {
            callBack.onPairDeviceResult(6804, null);
            return 6804;
        }

        // Token, serial, IP and deviceRand are all required because they are the four arguments of
        // the native pair call.
        if (TextUtils.isEmpty(token) || deviceInfo == null ||
                TextUtils.isEmpty(deviceInfo.deviceSerial) ||
                TextUtils.isEmpty(deviceInfo.deviceIP) ||
                TextUtils.isEmpty(deviceInfo.deviceRand)) {
            callBack.onPairDeviceResult(6899, null);
            return 6899;
        }

        // On 0 the device joins both the session map and the saved paired list before the callback
        // receives it.
        int ret = doEzLinkPair(deviceInfo.deviceSerial, deviceInfo.deviceIP, deviceInfo.deviceRand, token);
        if (ret == 0) {
            queryPairedDeviceInfoMap.put(deviceInfo.deviceSerial, deviceInfo);
            addOrUpdatePairedDeviceInfo(deviceInfo);
            callBack.onPairDeviceResult(0, deviceInfo);
        } else {
            callBack.onPairDeviceResult(ret, deviceInfo);
        }

        return ret;
    }

    /**
     * 取消与设备的配对
     *
     * @param deviceSerial 设备序列号
     * @return 操作结果
     * 0：参考错误码
     */
    public int unPairDevice(String deviceSerial, UnPairDeviceResultCallBack callBack) {
        // If pairing is not initialised, it reports false and returns 6804 without storing the
        // callback.
        if (!pairModelInit) {
            callBack.onUnPairDeviceResult(false);
            return 6804;
        }

        // Stored before the native call, so a result arriving during unBindEzLink finds it; a
        // second request for the same serial replaces the first callback.
        unpairDeviceCallBackMap.put(deviceSerial, callBack);

        // 启动超时定时器
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout reports false after 5 seconds unless onUnpairResult has already
                // delivered and removed this entry.
                UnPairDeviceResultCallBack callBack = unpairDeviceCallBackMap.get(deviceSerial);
                if (callBack != null) {
                    callBack.onUnPairDeviceResult(false);
                    unpairDeviceCallBackMap.remove(deviceSerial);
                }
            }
        }, 5000);

        // Returns only the status of the native request; the outcome arrives later through the
        // callback.
        return unBindEzLink(deviceSerial);
    }

    /**
     * 仅初始化拉流模块
     */
    public void initStreamNativeModule() {
        initStreamModule();
    }

    /**
     * 打开debug开关
     */
    public void openEzlinkDebugLog() {
        // Does nothing unless startEzlink succeeded.
        if (startFlag) {
            openDebugLog();
        }
    }

    /**
     * Reports the online flag that onDeviceStatusChanged keeps for a paired device; unknown
     * serials and devices never reported online give false.
     */
    public boolean isDeviceLinked(String deviceSerial) {
        for (PairDeviceInfo deviceInfo : cachePairedDeviceList) {
            if (TextUtils.equals(deviceInfo.deviceSerial, deviceSerial)) {
                return deviceInfo.isDeviceOnline;
            }
        }
        return false;
    }

    /**
     * Unknown or offline devices count as asleep without a native call; otherwise the device is
     * asked at its stored IP.
     */
    public boolean isDeviceSleep(String deviceSerial) {
        PairDeviceInfo pairDeviceInfo = getLocalPairDeviceInfo(deviceSerial);
        if (pairDeviceInfo == null || !pairDeviceInfo.isDeviceOnline) {
            // 没获取到设备
            // 设备不在线
            return true;
        }

        int ret = isDeviceWeakup(deviceSerial, pairDeviceInfo.deviceIP);
        if (ret == 1) {
            return true;
        }

        return false;
    }

    /**
     * 查询设备的能力值
     *
     * @param deviceSerial 设备序列号
     * @param callBack     设备的信息回调(通信中)
     * @return 查询结果
     * 0：参考错误码
     * 6899：传入的信息不完整
     */
    public int queryDeviceFeatureInfo(String deviceSerial, OnDeviceFeatureInfoCallBack callBack) {
        // An empty serial fails synchronously with 6899.
        if (TextUtils.isEmpty(deviceSerial)) {
            callBack.onDeviceFeatureInfoResult(6899, null);
            return 6899;
        }
        // A cached answer goes to the callback synchronously with 0, and no device request is
        // made.
        if (deviceConfigMap.containsKey(deviceSerial + "_feature")) { // 优先从本地获取
            FeatureConfigInfo info = deviceConfigMap.get(deviceSerial + "_feature");
            Objects.toString(info );
            int length = info.toString().length();

            // 如果日志内容长度大于2000，分块打印
            if (length > 2000) {
                int chunkCount = (int) 2000;
                int start = 0;
                int end = 2000;
                for (int i = 0; i < chunkCount; i++) {
                    if (end >= length){
                        info.toString().substring(start, length);
                        break;
                    }
                    info.toString().substring(start, end);
                    start = end;
                    end += 2000;
                }
            } else {
                info.toString();
            }
            callBack.onDeviceFeatureInfoResult(0, info);
            return 0;
        }
        // Stored before the request. A second query for the same serial before a result replaces
        // this callback, and the 15-second timeout then reports 6808 to whichever callback is
        // stored at that moment.
        deviceFeatureInfoResultCallBackMap.put(deviceSerial, callBack);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OnDeviceFeatureInfoCallBack callBack = deviceFeatureInfoResultCallBackMap.get(deviceSerial);
                if (callBack != null) {
                    callBack.onDeviceFeatureInfoResult(6808, null);
                    deviceFeatureInfoResultCallBackMap.remove(deviceSerial);
                }
            }
        }, 15000);
        // Returns the status of the native request; the feature data arrives later through
        // onDeviceFeatureResult.
        return getDeviceFeatureInfo(deviceSerial);
    }

    /**
     * Changes only the IP of a device already in the paired list and then saves the whole list.
     * Unknown serials, empty arguments and an unchanged IP leave storage untouched.
     */
    private void onlyUpdatePairedDeviceIp(String deviceSerial, String ipAddr){
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(ipAddr)) {
            return;
        }

        for (int i = 0; i < cachePairedDeviceList.size(); i++) {
            if (TextUtils.equals(cachePairedDeviceList.get(i).deviceSerial, deviceSerial)) {
                if (ipAddr.equals(cachePairedDeviceList.get(i).deviceIP)) {  // ip未变化
                    return;
                } else {
                    // The list element is changed in place, so anyone holding the list returned by
                    // getLocalPairedDevices sees the new IP.
                    cachePairedDeviceList.get(i).deviceIP = ipAddr;
                    // update
                    JSONArray arrayObj = new JSONArray();
                    for (int j = 0; j < cachePairedDeviceList.size(); j++) {
                        arrayObj.put(cachePairedDeviceList.get(j).toJSONObj());
                    }
                    xlog("EzLinkManager: addOrUpdate device list: " + arrayObj.toString());
                    EzlinkDataCache.getInstance().putString("local_device_list", arrayObj.toString());
                    return;
                }
            } else {
                continue;
            }
        }
    }

    /**
     * Detects a change by comparing toString text. Identical text means no write; otherwise the
     * stored entry takes the new fields, or the device is appended, and the full list is saved as
     * one JSON array.
     */
    private void addOrUpdatePairedDeviceInfo(PairDeviceInfo deviceInfo) {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.deviceSerial)) {
            return;
        } else {
            boolean added = false;
            for (int i = 0; i < cachePairedDeviceList.size(); i++) {
                if (TextUtils.equals(cachePairedDeviceList.get(i).deviceSerial, deviceInfo.deviceSerial)) {  // 已存在配对的设备
                    if (deviceInfo.toString().equals(cachePairedDeviceList.get(i).toString())) {
                        return;
                    } else {
                        // The stored object is updated in place rather than replaced, so
                        // references already handed out see the new values.
                        cachePairedDeviceList.get(i).copyFrom(deviceInfo);
                        added = true;
                        // update
                        JSONArray arrayObj = new JSONArray();
                        for (int j = 0; j < cachePairedDeviceList.size(); j++) {
                            arrayObj.put(cachePairedDeviceList.get(j).toJSONObj());
                        }
                        xlog("EzLinkManager: addOrUpdate device list: " + arrayObj.toString());
                        EzlinkDataCache.getInstance().putString("local_device_list", arrayObj.toString());
                        break;
                    }
                } else {
                    continue;
                }
            }
            // Reached only when no entry had this serial, since a matching entry either returns or
            // sets added.
            if (!added) {
                cachePairedDeviceList.add(deviceInfo); // 新增设备
                // add
                JSONArray arrayObj = new JSONArray();
                for (int j = 0; j < cachePairedDeviceList.size(); j++) {
                    arrayObj.put(cachePairedDeviceList.get(j).toJSONObj());
                }
                xlog("EzLinkManager: addOrUpdate device list: " + arrayObj.toString());
                EzlinkDataCache.getInstance().putString("local_device_list", arrayObj.toString());
            }

        }
    }


    /**
     * Builds the JSON from every entry except the matching ones and then removes one entry from
     * the list. The array is saved even when nothing matched, which rewrites storage with the same
     * devices.
     */
    private void removePairedDeviceInfo(String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial)) {
            return;
        }

        JSONArray arrayObj = new JSONArray();

        // If several entries share the serial, removeIndex ends on the last of them, so only that
        // one leaves the list while all of them are left out of the saved JSON.
        int removeIndex = -1;
        for (int i = 0; i < cachePairedDeviceList.size(); i++) {
            if (TextUtils.equals(cachePairedDeviceList.get(i).deviceSerial, deviceSerial)) {  // 已存在配对的设备
                removeIndex = i;
                continue;
            }
            arrayObj.put(cachePairedDeviceList.get(i).toJSONObj());
        }

        if (removeIndex != -1) {
            cachePairedDeviceList.remove(removeIndex);
        }
        xlog("EzLinkManager: save device list: " + arrayObj.toString());
        EzlinkDataCache.getInstance().putString("local_device_list", arrayObj.toString());
    }

    /**
     * Searches the paired list in order and returns the first match, or null for a serial that is
     * not there.
     */
    private PairDeviceInfo getLocalPairDeviceInfo(String deviceSerial) {
        for (int i = 0; i < cachePairedDeviceList.size(); i++) {
            if (TextUtils.equals(deviceSerial, cachePairedDeviceList.get(i).deviceSerial)) {
                return cachePairedDeviceList.get(i);
            }
        }
        return null;
    }

    public void registerOtapPushListener(OtapMessageInfo msgInfo, OnMessageResultCallBack callBack, long timeout, int cmd_type, String operate) {
    }

    /**
     * result is 0 together with the reply. Otherwise msgInfo is null and result is an error code:
     * 6805 when the device is not found, 6806 before a successful start, 6808 on timeout, 6810
     * when verifyFlag is nonzero, 6888 on a thrown error, or the native send status.
     */
    public interface OnMessageResultCallBack {
        void onMessageResult(int result, OtapMessageInfo msgInfo);
    }

    /**
     * Reads an attribute by sending CMD_ATTR with the "get" operate string.
     */
    public void sendMsgReadAttr(OtapMessageInfo cmdMsg, OnMessageResultCallBack callBack, long timeout) {
        sendMsg2Ezlink(cmdMsg, callBack, timeout, CMD_ATTR, CMD_GET_ATTR);
    }

    public void sendMsgSetAttr(OtapMessageInfo cmdMsg, OnMessageResultCallBack callBack, long timeout) {
        sendMsg2Ezlink(cmdMsg, callBack, timeout, CMD_ATTR, CMD_SET_ATTR);
    }


    public void sendMsgDoAction(OtapMessageInfo cmdMsg, OnMessageResultCallBack callBack, long timeout) {
        sendMsg2Ezlink(cmdMsg, callBack, timeout, CMD_OPERATION, CMD_ACTION);
    }

    /**
     * Finds the device in the session map rather than the saved list, and sends the same message
     * up to five times until a reply has removed its callback. Failures before a start and unknown
     * devices are reported synchronously on the caller's thread.
     */
    public void sendCmdBeforePair(String token, OtapMessageInfo cmdMsg, OnMessageResultCallBack callBack, long timeout, int cmd_type, String operate) {
        if (!startFlag) {
            if (callBack != null) {
                callBack.onMessageResult(6806, null);
            }
            return;
        }

        xlog("EzLinkManager: sendCmdBeforePair: " + queryPairedDeviceInfoMap.toString());

        // The device must be in the session map; between queryDevices clearing it and rediscovery,
        // this gives 6805.
        PairDeviceInfo pairDeviceInfo = queryPairedDeviceInfoMap.get(cmdMsg.deviceSerial);
        if (pairDeviceInfo != null) {
            singleThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        int seqId1 = seqId.getAndIncrement();
                        // The sequence number is written into cmdMsg itself, so the caller's
                        // message object carries the msgSeq that was sent.
                        cmdMsg.msgSeq = seqId1;
                        cmdMsg.toString();
                        String mapkey = cmdMsg.domain + "_" + cmdMsg.identifier + "_" + seqId1 ;
                        // The callback is registered before the first send, unlike in
                        // sendMsg2Ezlink, so a reply to any of the five sends can match it.
                        msgResultCallBackMap.put(mapkey, callBack);
                        int ret = -1;
                        // The first attempt always sends. Before each later attempt, a missing key
                        // means a reply or an error delivery already removed it, and sending
                        // stops; with a null callBack all five attempts are made. The sleeps add
                        // about 2000 ms before the timeout below is armed.
                        for (int i = 0; i < 5; i++) {
                            // 检查回调是否为空
                            if (i > 0) {
                                // 以下都是流程2和流程4的判断（第一次发送不管msg是否已经在map，都发送出去）

                                // 检查回调，并在 callBack 不为 null 时，检查 map 中是否仍有该 msgKey
                                if (callBack != null && msgResultCallBackMap.get(mapkey) == null) {
                                    // 情况2 ：后面几次发送的时候发现msg已经被移除（处理成功），那么就不发送了
                                    // 情况4 ：已经回调错误，发送也应该结束
                                    xlog("EzLinkManager: 回调为空，" + mapkey + " 发送成功, 并且回调已返回， 不继续发送");
                                    return; // 停止后续逻辑
                                }
                            }
                            // 流程1，第一次调用
                            // 流程3，循环调用
                            xlog("EzLinkManager: sendCmdBeforePair with msgKey: " + mapkey);
                            // ret keeps only the last attempt's status, so an earlier success
                            // followed by a failed send counts as a failure.
                            ret = sendMsgBeforePair(token, cmdMsg.deviceSerial, cmdMsg.subDeviceSerial, pairDeviceInfo.deviceIP, cmdMsg.resourceId, cmdMsg.resourceType, cmdMsg.domain, cmdMsg.identifier, cmdMsg.body, seqId1, cmd_type, operate);
                            Thread.sleep(400);
                        }

                        if (callBack == null) {
                            return;
                        }

                        // The timeout counts from after the last attempt; for example, a timeout
                        // of 3000 ms allows about 5 seconds from the first send before 6808 is
                        // reported.
                        if (ret == 0) {
                            // 启动超时定时器
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OnMessageResultCallBack callBack = msgResultCallBackMap.get(mapkey);
                                    if (callBack != null) {
                                        xlog("EzLinkManager: sendCmdBeforePair 超时回调：map key: " + mapkey);
                                        callBack.onMessageResult(6808, null);
                                        msgResultCallBackMap.remove(mapkey);
                                    }
                                }
                            }, timeout);
                        } else {
                            int finalRet = ret;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The error is reported only if the key is still pending, so a
                                    // reply that has already arrived takes precedence over the
                                    // failed send status.
                                    if (callBack != null && msgResultCallBackMap.remove(mapkey) != null) {
                                        callBack.onMessageResult(finalRet, null);
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // This also catches an InterruptedException from the sleep; the callback
                        // gets 6888 without the pending map being consulted.
                        e.printStackTrace();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onMessageResult(6888, null);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onMessageResult(6805, null);
            }
        }
    }


    /**
     * 发送消息到设备
     *
     * @param cmdMsg   指令对象
     * @param callBack 消息回调
     * @param timeout  指令回调超时时长
     * @param cmd_type 指令类型 （CMD_EVENT/CMD_ATTR/CMD_OPERATION）
     * @param operate  指令方向 （CMD_GET_ATTR/CMD_SET_ATTR/CMD_ACTION）
     */
    public void sendMsg2Ezlink(OtapMessageInfo cmdMsg, OnMessageResultCallBack callBack, long timeout, int cmd_type, String operate) {
        // Takes the device IP from the saved paired list, so only paired devices can be messaged;
        // failures before queuing are reported synchronously on the caller's thread.
        if (!startFlag) {
            if (callBack != null) {
                callBack.onMessageResult(6806, null);
            }
            return;
        }

        PairDeviceInfo pairDeviceInfo = getLocalPairDeviceInfo(cmdMsg.deviceSerial);
        if (pairDeviceInfo != null) {

            singleThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        int seqId1 = seqId.getAndIncrement();
                        // Joins domain, identifier and sequence with "_": domain attr, identifier
                        // volume and sequence 12 give attr_volume_12, which onMessageResult
                        // rebuilds from the reply.
                        String msgKey = cmdMsg.domain + "_" + cmdMsg.identifier + "_" + seqId1;
                        xlog("EzLinkManager: sendMsg2Ezlink with msgKey: " + msgKey);
                        final int ret = sendMsg(cmdMsg.deviceSerial, cmdMsg.subDeviceSerial, pairDeviceInfo.deviceIP, cmdMsg.resourceId, cmdMsg.resourceType, cmdMsg.domain, cmdMsg.identifier, cmdMsg.body, seqId1, cmd_type, operate);
                        if (callBack == null) {
                            return;
                        }
                        // The callback is stored only after sendMsg returns 0, and the timeout
                        // counts from that moment.
                        if (ret == 0) {
                            msgResultCallBackMap.put(msgKey, callBack);
                            // 启动超时定时器
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OnMessageResultCallBack callBack = msgResultCallBackMap.get(msgKey);
                                    if (callBack != null) {
                                        xlog("EzLinkManager: sendMsg2Ezlink 超时回调：map key: " + msgKey);
                                        callBack.onMessageResult(6808, null);
                                        msgResultCallBackMap.remove(msgKey); // 移除请求
                                    }
                                }
                            }, timeout);
                        } else {
                            // A failed send reports the native status directly; no key was stored,
                            // so no timeout follows.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBack != null) {
                                        callBack.onMessageResult(ret, null);
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onMessageResult(6888, null);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onMessageResult(6805, null);
            }
        }
    }

    /**
     * success is true only when onUnpairResult finds the serial in the session map; the timeout
     * and an uninitialised pairing module both give false.
     */
    public interface UnPairDeviceResultCallBack {
        void onUnPairDeviceResult(boolean success);
    }

    /**
     * result is 0 with data on success, or 6808 with null after the 5-second timeout.
     */
    public interface OnSearchRecordResultCallBack {
        void onSearchRecordResult(int result, SearchRecordResultInfo info);
    }

    /**
     * Follows the same 0 or 6808 pattern as the search-by-time callback, with a month summary as
     * the data.
     */
    public interface OnSearchRecordByMonthResultCallBack {
        void onSearchRecordByMonthResult(int result, SearchRecordByMonthResultInfo info);
    }

    /**
     * The callback is stored under a fresh sequence key before the native search starts; the
     * result must carry the same seqId for onSearchRecordResult to match it, or the 5-second
     * timeout reports 6808.
     */
    public void queryRecordByTime(String deviceSerial, String startTime, String endTime, OnSearchRecordResultCallBack callBack) {
        int seqId1 = seqId.getAndIncrement();
        final String recordKey = "RecordByTime_"+ seqId1;
        searchRecordResultCallBackMap.put(recordKey, callBack);
        xlog("EzLinkManager: searchRecordResultCallBackMap add key: " + recordKey);
        // Unlike the message senders, this method and queryRecordByMonth call native code on the
        // caller's thread and do not check startFlag.
        searchRecordsByTime(deviceSerial, startTime, endTime);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OnSearchRecordResultCallBack callBack = searchRecordResultCallBackMap.get(recordKey);
                if (callBack != null) {
                    xlog("EzLinkManager: queryRecordByTime 超时回调");
                    callBack.onSearchRecordResult(6808, null);
                    searchRecordResultCallBackMap.remove(recordKey);
                }
            }
        }, 5000);
    }

    public void queryRecordByMonth(String deviceSerial, int year, int month, OnSearchRecordByMonthResultCallBack callBack) {
        // The key is year, month and a fresh sequence number joined by "_", the same form
        // onSearchRecordByMonthResult builds from the result.
        String msgKey = year + "_" + month + "_" + seqId.getAndIncrement();
        xlog("EzLinkManager: queryRecordByMonth add key: " + msgKey);
        searchRecordByMonthResultCallBackMap.put(msgKey, callBack);

        searchRecordsByMonth(deviceSerial, year, month);
        // 超时定时器
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OnSearchRecordByMonthResultCallBack callBack = searchRecordByMonthResultCallBackMap.get(msgKey);
                if (callBack != null) {
                    xlog("EzLinkManager: queryRecordByMonth 超时回调：map key: " + msgKey);
                    callBack.onSearchRecordByMonthResult(6808, null);
                    searchRecordByMonthResultCallBackMap.remove(msgKey);
                }
            }
        }, 5000);
    }

    /**
     * 远程重新生效topo关系
     */
    public void updateTopology() {
        // Queued on the worker with no result passed back; errors are only printed.
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    requestTopology();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onPairResult(PairDeviceInfo pairDeviceInfo) {
        // Only a pairResult of 0 records the device. Either way a pending callback for the serial
        // gets result 0 with the info, so the receiver must read pairResult to learn the outcome.
        xlog("EzLinkManager: onReceivePairDevice: " + pairDeviceInfo);

        if (pairDeviceInfo.pairResult == 0) {
            queryPairedDeviceInfoMap.put(pairDeviceInfo.deviceSerial, pairDeviceInfo);
            addOrUpdatePairedDeviceInfo(pairDeviceInfo);

        }
        // 通知配对结果
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                PairDeviceResultCallBack callBack = pairDeviceCallBackMap.get(pairDeviceInfo.deviceSerial);
                if (callBack != null) {
                    callBack.onPairDeviceResult(0, pairDeviceInfo);
                    pairDeviceCallBackMap.remove(pairDeviceInfo.deviceSerial);
                }
            }
        });
    }

    @Override
    public void onQueryDeviceCallback(PairDeviceInfo pairDeviceInfo) {
        // Drops results for devices already known with the same IP and deviceRand. Anything new or
        // changed replaces the session entry, updates the saved IP of a paired device, and
        // triggers a refresh for all discovery listeners.
        xlog("EzLinkManager: onQueryDeviceCallback: " + pairDeviceInfo.deviceSerial);

        // 已查询到且ip与随机码未变化的设备，不需要更新
        if (queryPairedDeviceInfoMap.containsKey(pairDeviceInfo.deviceSerial)) {
            // The map is a ConcurrentHashMap, so the entry found by containsKey is read again
            // here, and a null value never occurs.
            PairDeviceInfo info = queryPairedDeviceInfoMap.get(pairDeviceInfo.deviceSerial);
            if (TextUtils.equals(info.deviceIP, pairDeviceInfo.deviceIP) &&
                    TextUtils.equals(info.deviceRand, pairDeviceInfo.deviceRand)) {
                return;
            }
        }

        queryPairedDeviceInfoMap.put(pairDeviceInfo.deviceSerial, pairDeviceInfo);
        onlyUpdatePairedDeviceIp(pairDeviceInfo.deviceSerial, pairDeviceInfo.deviceIP); // 仅更新ip

        // 通知设备列表刷新
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<PairDeviceListCallBack> iterator = queryPairDeviceCallBackMap.keySet().iterator(); iterator.hasNext(); ) {
                    PairDeviceListCallBack callBack = iterator.next();
                    // Each listener gets its own ArrayList copy of the session devices as they are
                    // when the main thread runs this, not when the report arrived.
                    callBack.onQueryPairDeviceChanged(new ArrayList<>(queryPairedDeviceInfoMap.values()));
                }
            }
        });
    }

    @Override
    public void onSearchRecordResult(SearchRecordResultInfo info) {
        Objects.toString(info );

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Must match the key built in queryRecordByTime, so the result's seqId has to be
                // the sequence number that call drew.
                String mapKey = "RecordByTime_"+ info.seqId;
                xlog("EzLinkManager: msgKey: " + mapKey);
                xlog("EzLinkManager: searchRecordResultCallBackMap: " + searchRecordResultCallBackMap);
                OnSearchRecordResultCallBack callBack = searchRecordResultCallBackMap.get(mapKey);
                if (callBack != null) {
                    callBack.onSearchRecordResult(0, info);
                    searchRecordResultCallBackMap.remove(mapKey);
                }
            }
        });
    }

    @Override
    public void onSearchRecordByMonthResult(SearchRecordByMonthResultInfo info) {
        Objects.toString(info );

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String mapKey = info.searchYear + "_" + info.searchMonth + "_" + info.seqId;
                xlog("EzLinkManager: msgKey: " + mapKey );
                xlog("EzLinkManager: searchRecordByMonthResultCallBackMap: " + searchRecordByMonthResultCallBackMap);
                OnSearchRecordByMonthResultCallBack callBack = searchRecordByMonthResultCallBackMap.get(mapKey);
                if (callBack != null) {
                    callBack.onSearchRecordByMonthResult(0, info);
                    searchRecordByMonthResultCallBackMap.remove(mapKey);
                }
            }
        });
    }


    @Override
    public void onMessageResult(OtapMessageInfo msgInfo) {

        // Runs on whichever thread delivers the reply; only the lookup happens here, and the
        // callback itself runs on the main thread.
        String mapKey = "";

        // A reply carrying domain and identifier must match the key exactly. Without them, the
        // reply is matched on the last "_" field of each pending key, which is the sequence
        // number. For example, "prop_power_7" splits into prop, power, 7 and matches msgSeq 7.
        if (!TextUtils.isEmpty(msgInfo.domain) && !TextUtils.isEmpty(msgInfo.identifier)) {
            mapKey = msgInfo.domain + "_" + msgInfo.identifier + "_" + msgInfo.msgSeq;
        } else {
            // 缺少domain或identifier时按序列号匹配
            synchronized (msgResultCallBackMap) {
                for (String key : msgResultCallBackMap.keySet()) {
                    String[] keySplit = key.split("_");
                    if (keySplit[keySplit.length - 1].equals("" + msgInfo.msgSeq)) {
                        mapKey = key;
                        break;
                    }
                }
            }
        }
        // If no pending key ends in the sequence number, a key is built from the possibly empty
        // fields, and the lookup finds nothing unless a key built the same way is pending.
        if (TextUtils.isEmpty(mapKey)) {
            mapKey = msgInfo.domain + "_" + msgInfo.identifier + "_" + msgInfo.msgSeq;
        }

        xlog("EzLinkManager: onMessageResult: " + mapKey );
        OnMessageResultCallBack callBack = msgResultCallBackMap.get(mapKey);
        if (callBack != null) {
            String msgKey = mapKey;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing inside the posted task means only one delivery happens: if the
                    // timeout or an earlier reply to a repeated send already removed the key, this
                    // reply is skipped.
                    if (msgResultCallBackMap.remove(msgKey) == null) {
                        return;
                    }
                    // A verifyFlag of 0 passes the reply through; any other value reports 6810
                    // with null.
                    if (msgInfo.verifyFlag == 0) {
                        callBack.onMessageResult(0, msgInfo);
                    } else {
                        callBack.onMessageResult(6810, null);
                    }
                }
            });
        }
    }

    @Override
    public void onUnpairResult(String deviceSerial) {
        // Success is judged by whether the device was in the session map before removal; the saved
        // entry is removed either way.
        boolean containsKey = queryPairedDeviceInfoMap.containsKey(deviceSerial);
        queryPairedDeviceInfoMap.remove(deviceSerial);
        removePairedDeviceInfo(deviceSerial);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                UnPairDeviceResultCallBack callBack = unpairDeviceCallBackMap.get(deviceSerial);
                if (callBack != null) {
                    callBack.onUnPairDeviceResult(containsKey);
                    unpairDeviceCallBackMap.remove(deviceSerial);
                }
            }
        });

    }

    @Override
    public void onDeviceFeatureResult(FeatureConfigInfo featureInfo) {
        int length = featureInfo.toString().length();

        // 如果日志内容长度大于2000，分块打印
        if (length > 2000) {
            int chunkCount = (int) 2000;
            int start = 0;
            int end = 2000;
            for (int i = 0; i < chunkCount; i++) {
                if (end >= length){
                    featureInfo.toString().substring(start, length);
                    break;
                }
                featureInfo.toString().substring(start, end);
                start = end;
                end += 2000;
            }
        } else {
            featureInfo.toString();
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The result is cached only when a request for its serial is still pending, so a
                // result arriving after the 15-second timeout is neither cached nor delivered.
                String deviceSerial = featureInfo.deviceSerial;
                OnDeviceFeatureInfoCallBack callBack = deviceFeatureInfoResultCallBackMap.get(deviceSerial);
                if (callBack != null) {
                    deviceConfigMap.put(deviceSerial + "_feature", featureInfo);
                    callBack.onDeviceFeatureInfoResult(0, featureInfo);
                    deviceFeatureInfoResultCallBackMap.remove(deviceSerial);
                }
            }
        });
    }

    @Override
    public void onDeviceStatusChanged(String deviceSerial, int isOnline) {
        // Only 1 counts as online.
        boolean deviceOnline = isOnline == 1;

        PairDeviceInfo pairDeviceInfo = getLocalPairDeviceInfo(deviceSerial);
        // Listeners are notified only for paired devices whose flag actually changes, and they
        // receive the paired list itself rather than a copy.
        if (pairDeviceInfo != null && pairDeviceInfo.isDeviceOnline != deviceOnline) {

            xlog("EzLinkManager: onDeviceStatusChanged: " + deviceSerial + " isOnline： " + deviceOnline);
            pairDeviceInfo.isDeviceOnline = deviceOnline;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<DeviceStateChangeCallBack> iterator = statusChangeCallBackMap.keySet().iterator(); iterator.hasNext(); ) {
                        DeviceStateChangeCallBack callBack = iterator.next();
                        callBack.onDeviceStateChanged(cachePairedDeviceList);
                    }
                }
            });

        }
    }

    @Override
    public void onDeviceIpChanged(String deviceSerial, String ipAddr) {
        // Listeners are notified for any paired device, even when the IP was unchanged and nothing
        // was saved.
        PairDeviceInfo pairDeviceInfo = getLocalPairDeviceInfo(deviceSerial);
        if (pairDeviceInfo != null) {

            xlog("EzLinkManager: onDeviceIpChanged: " + deviceSerial + " ipAddr： " + ipAddr);
            onlyUpdatePairedDeviceIp(deviceSerial, ipAddr);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<DeviceStateChangeCallBack> iterator = statusChangeCallBackMap.keySet().iterator(); iterator.hasNext(); ) {
                        DeviceStateChangeCallBack callBack = iterator.next();
                        callBack.onDeviceStateChanged(cachePairedDeviceList);
                    }
                }
            });

        }
    }

    /**
     * Listeners are held weakly, so the caller must keep its own reference for updates to keep
     * arriving.
     */
    public void registerStatusChangeCallBack(DeviceStateChangeCallBack callBack) {
        statusChangeCallBackMap.put(callBack, this);
    }

    /**
     * deviceInfo is null for the 6804 and 6899 precondition failures.
     */
    public interface PairDeviceResultCallBack {
        void onPairDeviceResult(int result, PairDeviceInfo deviceInfo);
    }

    /**
     * Receives every device seen since the last queryDevices, paired or not.
     */
    public interface PairDeviceListCallBack {
        void onQueryPairDeviceChanged(List<PairDeviceInfo> deviceInfoList);
    }

    /**
     * Receives the paired list that this manager also uses and updates.
     */
    public interface DeviceStateChangeCallBack {
        void onDeviceStateChanged(List<PairDeviceInfo> deviceList);
    }


    /**
     * result 0 comes with info from the cache or the device; 6899 and 6808 come with null.
     */
    public interface OnDeviceFeatureInfoCallBack {
        void onDeviceFeatureInfoResult(int result, FeatureConfigInfo featureInfo);
    }


}

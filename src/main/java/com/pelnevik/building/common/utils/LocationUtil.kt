/*
 * Wraps the AMap location SDK as one shared instance that runs one-shot, high-accuracy location
 * requests with reverse-geocoded addresses. startLocation tears down any earlier client, builds a
 * fresh client from createOption, registers the caller's listener and starts it. stopLocation
 * unregisters that listener, then stops and destroys the client. The client, its option and the
 * listener are state shared by both calls, so a new start replaces the earlier request instead of
 * running beside it.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

class LocationUtil private constructor() {

    /**
     * 定位客户端实例
     */
    private var client: AMapLocationClient? = null

    /**
     * 定位配置项
     */
    private var clientOption: AMapLocationClientOption? = null

    /**
     * 定位回调
     */
    private var locationListener: AMapLocationListener? = null

    /**
     * 创建定位配置
     */
    private fun createOption(): AMapLocationClientOption =
            AMapLocationClientOption().apply {
                // 高精度模式
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                // 10秒超时
                httpTimeOut = 10000
                // 单次定位
                isOnceLocation = true
                // 返回逆地理地址信息
                isNeedAddress = true
                // 开启wifi扫描
                isWifiScan = true
                // 使用缓存定位
                isLocationCacheEnable = true
                // 不允许模拟定位
                isMockEnable = false
            }

    /**
     * startLocation 开始定位，已有的定位客户端会先被销毁
     *
     * @param context 上下文
     * @param locationListener 定位回调
     */
    fun startLocation(context: Context, locationListener: AMapLocationListener) {
        // Teardown runs only when a client is held. The previous listener is unregistered and the
        // client is stopped before onDestroy. Both fields are then cleared, so the new client
        // starts from empty state.
        client?.let { client ->
            if (client != null && clientOption != null) {
                this.locationListener?.let { client.unRegisterLocationListener(it) }
                if (client.isStarted) {
                    client.stopLocation()
                }
                client.onDestroy()
                this.client = null
                this.clientOption = null
            }
        }
        // The option and listener are set before startLocation, so the first fix uses these
        // settings and reaches the new listener.
        client = AMapLocationClient(context)
                .also { client ->
                    clientOption = createOption().apply {
                        client.setLocationOption(this)
                    }
                    this.locationListener = locationListener
                    client.setLocationListener(locationListener)
                    client.startLocation()
                }
    }

    /**
     * Does nothing when no client is held, so calling it twice or before startLocation has no
     * effect; the listener field is kept.
     */
    fun stopLocation() {
        client?.let { client ->
            if (client != null) {
                locationListener?.let {
                    client.unRegisterLocationListener(it)
                }
                client.stopLocation()
                client.onDestroy()

                this.client = null
                this.clientOption = null
            }
        }
    }

    /**
     * The nested holder object is initialised by the JVM on first access, giving one LocationUtil
     * per process.
     */
    companion object {
        @JvmStatic
        val instance: LocationUtil = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = LocationUtil()
    }

}

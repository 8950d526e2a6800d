package com.pelnevik.building.iot.config

import android.app.Application
import com.hikvision.cloud.sdk.CloudOpenSDK
import com.videogo.openapi.EZOpenSDK

/**
 * 监控平台初始化状态. initType: 0 未初始化, 1 萤石 (Ys) 平台, 2 云眸 (Ym) 平台.
 */
object MonitorConfig {

    var initType: Int = 0

    /**
     * 萤石平台 app key; left empty, the SDK stand-in takes any key.
     */
    private const val YS_APP_KEY = ""

    /**
     * 初始化萤石平台; callback gets 0 on success, -1 with a message on failure.
     */
    fun initYsPlatform(application: Application, callback: (code: Int, msg: String) -> Unit) {
        if (EZOpenSDK.initLib(application, YS_APP_KEY)) {
            initType = 1
            callback(0, "初始化成功")
        } else {
            callback(-1, "初始化失败")
        }
    }

    /**
     * 初始化云眸平台 with the item's auth token; YmInitCallback sets initType 2 on success.
     */
    fun initYmPlatform(application: Application, token: String?, callback: (code: Int, msg: String) -> Unit) {
        CloudOpenSDK.getInstance().init(application, token, YmInitCallback(callback))
    }

    /**
     * 萤石平台 access token for the players created after this call.
     */
    fun setToken(token: String?) {
        EZOpenSDK.getInstance().setAccessToken(token)
    }

    /**
     * 播放错误码转提示语
     */
    fun transferMessage(errorCode: Int): String {
        return when (errorCode) {
            400022 -> "网络不可用，请检查网络"
            400035, 400036 -> "设备验证码错误"
            else -> "播放失败"
        }
    }

    /**
     * 释放: the next play initializes its platform again.
     */
    fun release() {
        initType = 0
    }
}

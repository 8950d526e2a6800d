/*
 * Turns SDK initialization results into callback(code, msg): 0 on success, -1 plus the exception
 * text on failure.
 */
package com.pelnevik.building.iot.config

import com.hikvision.cloud.sdk.core.OnCommonCallBack

class YmInitCallback(
    private val callback: ((code: Int, msg: String) -> Unit)
) : OnCommonCallBack {

    override fun onSuccess() {
        // Set before the callback runs, so its handler already sees initType as 2.
        MonitorConfig.initType = 2

        callback(0, "初始化成功")
    }

    override fun onFailed(exception: Exception) {
        callback(-1, "初始化失败：${exception.message}")
    }
}

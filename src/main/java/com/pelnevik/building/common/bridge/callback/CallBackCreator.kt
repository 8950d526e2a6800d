/*
 * Serializes CallBack results to JSON for JavaScript: errors carry code "-1", and successes keep
 * the default code and message.
 */
package com.pelnevik.building.common.bridge.callback

import com.dortanor.base.core.utils.GsonConvertUtil

/**
 * 回调创建
 */
object CallBackCreator {

    fun createError(errorMsg:String = ""): String {
        return GsonConvertUtil.toJson(CallBack<String>("-1",errorMsg))
    }


    fun <T> createSuccess(data: T): String {
        return GsonConvertUtil.toJson(CallBack<T>(data = data))
    }
}

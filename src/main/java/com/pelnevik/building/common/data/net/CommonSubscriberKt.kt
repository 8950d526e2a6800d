/*
 * Turns any request failure into a code and message for the view. It logs the failure and hides
 * progress, then picks a case by exception type. For HTTP failures it reads the server's error
 * body. Network and parse errors map to the fixed codes -4 and -3.
 */
@file:JvmName("CommonSubscriberKt")

package com.pelnevik.building.common.data.net

import com.pelnevik.building.common.utils.LogUtil
import com.google.gson.JsonParseException
import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.presenter.view.IBaseView
import com.dortanor.base.core.utils.GsonConvertUtil

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

/**
 * 对错误扩展
 */
fun errorHandle(t: Throwable, view: IBaseView, errorMsg: String = "未知错误") {
    LogUtil.e("errorHandle====>>>" + t.message)
    // Progress is hidden before branching, so every case clears it, including the silent one.
    view.hideProgress()
    when (t) {
        //如果是自定义异常
        is ApiException -> {
            view.showError(t.errorCode, t.message ?: errorMsg)
        }

        is HttpException -> {
            val responseBody = t.response()?.errorBody()
            //没有返回错误体
            if (responseBody == null) {
                view.showError(t.response()?.code() ?: -1, t.message ?: errorMsg)
            } else {
                val buffer = responseBody.source()
                // Loads the whole body into the buffer. Reading a clone leaves the original buffer
                // unconsumed.
                buffer.request(Long.MAX_VALUE)
                val responseString = buffer.buffer.clone()
                    .readString(StandardCharsets.UTF_8)
                // A parse failure gives null instead of throwing, so the HTTP status and exception
                // message are used instead. For example, body {"code":401} with no message shows
                // code 401 with t.message.
                val response = runCatching {
                    GsonConvertUtil.fromJson(
                        responseString,
                        BaseResponse::class.java
                    )
                }.getOrNull()
                view.showError(
                    response?.code ?: t.response()?.code() ?: -1,
                    response?.message ?: t.message ?: errorMsg
                )
            }
        }

        // 网络超时
        is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
            view.showError(-4, "网络连接异常")
        }
        // 解析数据异常
        is JsonParseException, is JSONException, is ParseException -> {
            view.showError(-3, "数据解析异常")

        }
        else -> {
            // These two messages show nothing; every other unknown error shows code -1.
            if ("closed" == t.message || "无效的access-token" == t.message) {
                // 不提示
            } else {
                view.showError(-1, t.message ?: errorMsg)
            }
        }
    }
}

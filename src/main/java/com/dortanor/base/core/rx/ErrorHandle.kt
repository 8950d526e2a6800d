/*
 * Hides the view's progress, then shows an error code and message chosen by the type of the
 * failure.
 */
package com.dortanor.base.core.rx

import android.net.ParseException

import com.google.gson.JsonParseException
import com.dortanor.base.core.data.net.ApiException
import com.dortanor.base.core.presenter.view.IBaseView

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import retrofit2.HttpException

fun errorHandle(
    t: Throwable,
    view: IBaseView,
    errorMsg: String = "未知错误"
) {
    view.hideProgress()
    // ApiException keeps its own code; network and HTTP failures map to -4, parse failures to -3,
    // and anything else to -1. For example, an IllegalStateException with no message shows -1 with
    // errorMsg.
    when (t) {
        is ApiException -> {
            view.showError(t.errorCode, t.message ?: errorMsg)
        }
        is SocketTimeoutException,
        is ConnectException,
        is UnknownHostException,
        is HttpException-> {
            view.showError(-4, "网络连接异常")
        }
        is JsonParseException,
        is JSONException,
        is ParseException -> {
            view.showError(-3, "数据解析异常")
        }
        else -> {
            view.showError(-1, t.message ?: errorMsg)
        }
    }
}

/*
 * Each page call is handled on the UI thread; a handler name that is not listed gets no reply, and
 * its callbackId is never answered.
 */
package com.pelnevik.building.common.jsbridge

import android.webkit.JavascriptInterface
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.DeviceUtil
import com.dortanor.base.core.utils.GsonConvertUtil
import com.pelnevik.building.common.bridge.callback.CallBackCreator
import com.pelnevik.building.common.bridge.event.BaseJsEvent
import com.pelnevik.building.common.bridge.event.JsEvent
import com.pelnevik.building.common.bridge.protocol.AudioData
import com.pelnevik.building.common.bridge.protocol.HandlerLocation
import com.pelnevik.building.common.bridge.protocol.HandlerPlatform
import com.pelnevik.building.common.bridge.protocol.LatLon
import com.pelnevik.building.common.bridge.protocol.Location
import com.pelnevik.building.common.bridge.protocol.MediaData
import com.pelnevik.building.common.utils.LocationUtil
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * 网页调用应用的桥，以 "JsBridge" 注册在 WebView 上：网页调用 JsBridge.callHandler(handler, data, callbackId)，
 * data 为 JSON；应答在主线程以 jsBridgeReply(callbackId, 应答) 交给网页。
 * window、media、qrScan、recordAudio 作为 BaseJsEvent 交给 WebViewPresenter；platform、location 在这里应答。
 */
class JsBridge(private val webView: WebView) {

    @JavascriptInterface
    fun callHandler(handler: String, data: String?, callbackId: String) {
        // Methods marked @JavascriptInterface run on a WebView background thread, so the work is
        // posted to the UI thread before it touches the view or the bus.
        webView.post {
            // callbackId is quoted as a JS string literal, but reply is inserted raw and must
            // already be valid JavaScript; posting again lets the callback be called from any
            // thread.
            val callback = CallBackFunction { reply ->
                webView.post { webView.evaluateJavascript("jsBridgeReply(${JSONObject.quote(callbackId)}, $reply)", null) }
            }
            // For window, the data is parsed as a JSON string, so the page must send a quoted
            // value; qrScan ignores the data and sends null.
            when (handler) {
                "window" -> post(268439809L, GsonConvertUtil.fromJson(data, String::class.java), callback)
                "media" -> post(268439811L, GsonConvertUtil.fromJson(data, MediaData::class.java), callback)
                "qrScan" -> post(268439812L, null, callback)
                "recordAudio" -> post(268439813L, GsonConvertUtil.fromJson(data, AudioData::class.java), callback)
                "platform" -> callback.onCallBack(CallBackCreator.createSuccess(
                    HandlerPlatform(versionName = DeviceUtil.getVersionName(), versionCode = DeviceUtil.getVersionCode())))
                "location" -> LocationUtil.instance.startLocation(webView.context) {
                    // The reply is made from inside the location callback, and latitude and
                    // longitude reach the page as strings.
                    callback.onCallBack(CallBackCreator.createSuccess(
                        HandlerLocation(Location(it.address), LatLon("${it.latitude}", "${it.longitude}"))))
                }
            }
        }
    }

    /**
     * Wraps params and callback in a JsEvent inside a BaseJsEvent tagged with the handler's code,
     * then posts it on RxBus.
     */
    private fun post(code: Long, params: Any?, callback: CallBackFunction) = RxBus.post(BaseJsEvent(code, JsEvent(params, callback)))
}

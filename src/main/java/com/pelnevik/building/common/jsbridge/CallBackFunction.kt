package com.pelnevik.building.common.jsbridge

/**
 * Js 调用的回调，data 为回传给 Js 的内容
 */
fun interface CallBackFunction {
    fun onCallBack(data: String?)
}

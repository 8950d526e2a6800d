package com.pelnevik.building.common.bridge.callback

/**
 * js回调
 */
class CallBack<T> constructor(
    val code: String = "0",
    val message: String = "success",
    val data: T? = null
)

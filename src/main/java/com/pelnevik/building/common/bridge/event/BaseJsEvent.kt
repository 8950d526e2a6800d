package com.pelnevik.building.common.bridge.event

/**
 * Jsbridge调用事件
 */
data class BaseJsEvent<T>(
    var code: Long = 0,
    var value: T,
)

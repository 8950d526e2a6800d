package com.pelnevik.building.common.event

/**
 * RxBus 通用事件：code 区分事件，value 为携带的数据
 */
class BaseEvent(val code: Long, data: Any?) {
    val value: Any? = data
}

/**
 * Typed form used as BaseEvent<T>(code, data); it builds the same untyped event.
 */
fun <T> BaseEvent(code: Long, data: T?): BaseEvent = BaseEvent(code, data as Any?)

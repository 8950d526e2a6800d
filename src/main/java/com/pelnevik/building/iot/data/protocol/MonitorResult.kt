/*
 * Pairs a send-status flag with a message; both may be null.
 */
package com.pelnevik.building.iot.data.protocol

data class MonitorResult(
    val isSuccess: Int? = null, //1 发送成功，0 发送失败
    val msg: String? = null,
)

/*
 * Pairs a device type code with its display name; the type code defaults to 0.
 */
package com.pelnevik.building.iot.data.protocol

data class DeviceTypeItem(
    val name: String? = "视频监控", // 设备名称
    val type: Int = 0, //设备类型
)

package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * iots监控 项目设备model
 */
data class IotMonitorDeviceItem(
    var projectId: String? = null, // 项目id
    val deviceType: Int? = null, // 设备类型
    val deviceName: String? = null, // 设备名称
    val onlineNum: String? = null,  // 在线数
    val warnNum: String? = null, // 告警数
    val offlineNum: String? = null, // 离线数
    @SerializedName(value = "offlineOverTwoDaysNum")
    val offlineOverNum: String? = null // 离线超过两天数量
)

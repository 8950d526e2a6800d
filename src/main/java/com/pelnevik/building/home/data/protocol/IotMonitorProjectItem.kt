package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * iots 监控顶部 项目model
 */
data class IotMonitorProjectItem(
    val projectId: String? = null, // 项目id
    val projectName: String? = null, // 项目名称
    val state: Int? = null, // 状态
    val onlineNum: String? = null,  // 在线数量
    val onlineRate: String? = null, // 在线率
    val warnNum: String? = null, // 告警设备数量
    val offlineNum: String? = null, // 离线设备数量
    @SerializedName(value = "offlineOverTwoDaysNum")
    val offlineOverNum: String? = null, // 离线超过两天数量
    val devices: List<IotMonitorDeviceItem>? = null,  // 设备类型数量信息列表
    var deviceType:Int ? = null, // 设备类型
    var expanded:Boolean = false, // 是否展开
)

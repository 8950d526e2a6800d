package com.pelnevik.building.home.data.protocol

/**
 * IOT首页数据
 */
data class IotIndex(
    val iot: EnterpriseIot? = null, // 基础信息
    val warning: EnterpriseIotWarning? = null,
    val monitorOnline: List<EnterpriseMonitorOnlineItem>? = null,
    val analysis: List<EnterpriseIotWarningItem>? = null,
    val online: List<EnterpriseIotDeviceItem>? = null
)

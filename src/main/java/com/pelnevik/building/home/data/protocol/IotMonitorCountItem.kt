package com.pelnevik.building.home.data.protocol

/**
 * iots监控 统计项 model
 */
data class IotMonitorCountItem(
    val title: String? = null, // 标题
    val count: String? = null, // 数量
    val resId: Int = -1 // 资源id
)

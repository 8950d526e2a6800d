package com.pelnevik.building.home.data.event

/**
 * 物联网检测监控过滤条件变化事件
 */
data class IotFilterEvent(val projectState: Int, val sort: Int, val keyword: String? = null, val refresh: Boolean = false)

package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

/** 时间维度在线率数据点 */
data class EnterpriseMonitorOnlineItem(
    val dateTime: String? = null,
    @SerializedName("onLineRate") val onlineRate: Double = 0.0
)

package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 监控点
 */
@Parcelize
data class MonitorPoint(
    val pointId: String? = null,
    val pointName: String? = null, //通道名称
    val remark: String? = null,
    var onlineCount: Int? = 0,
    var total: Int? = 0,
) : Parcelable

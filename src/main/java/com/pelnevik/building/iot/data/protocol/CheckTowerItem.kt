package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 塔吊校验-塔吊列表项
 */
@Parcelize
data class CheckTowerItem(
    val deviceId: String? = null,
    val deviceName: String? = null,
    val state: Int = 0,
    val runTime: String? = null,
    val limiterState: Int = 0,
    val todayHangCount: Int = 0,
    val historyHangCount: Int = 0,
    val todayOverCount: Int = 0,
    val historyOverCount: Int = 0,
    val bindMonitor: Boolean = false
) : Parcelable

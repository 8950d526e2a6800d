package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 升降机列表数据
 */
@Parcelize
data class CheckLifterItem(
    val deviceId: String? = null, //设备id
    val deviceName: String? = null, //设备名称
    val state: Int = 0, //设备运行状态 0停机 1运行
    val runTime: String? = null, //运行时长
    val todayRunLength: String? = null, //今日运行长度
    val historyRunLength: String? = null, //累计运行长度
    val todayOverCount: String? = null, //今日超载次数
    val historyOverCount: String? = null, //累计超载次数
): Parcelable

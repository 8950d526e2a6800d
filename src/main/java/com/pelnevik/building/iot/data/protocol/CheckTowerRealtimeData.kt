package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @Description 塔吊实时数据
 */
@Parcelize
data class CheckTowerRealtimeData(
    /**
     * 时间
     */
    val time: Long? = null,
    /**
     * 重量
     */
    val weight: String? = null,
    /**
     * 力矩
     */
    val torque: String? = null,
    /**
     * 当前幅度
     */
    val range: String? = null,
    /**
     * 当前旋转角度
     */
    val rotation: String? = null,
    /**
     * 当前起吊高度
     */
    val hookHeight: String? = null,
    /**
     * 风速
     */
    val windSpeed: String? = null
): Parcelable

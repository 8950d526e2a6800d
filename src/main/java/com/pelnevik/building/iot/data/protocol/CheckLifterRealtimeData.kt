package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 升降机详情实时数据
 */
@Parcelize
data class CheckLifterRealtimeData(
    val time: Long? = null, //时间戳
    val weight: String? = null, //当前吊重
    val runState: Int? = null, //运行状态
    val height: String? = null, //高度
    val speed: String? = null, //速度
): Parcelable

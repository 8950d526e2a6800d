package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 塔吊校验-限制数据
 */
@Parcelize
data class CheckTowerLimitData(
    val weight: CheckTowerLimitItem? = null,
    val torque: CheckTowerLimitItem? = null,
    val range: CheckTowerLimitItem? = null,
    val rotation: CheckTowerLimitItem? = null
) : Parcelable

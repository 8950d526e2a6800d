/*
 * Holds one realtime reading: a nullable timestamp, plus weight, remaining power and two wire-rope
 * values kept as nullable strings; every field defaults to null.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDischargeRealtimeData(
    val time: Long? = null,
    val weight: String? = null,
    val remainingPower: String? = null,
    val wirerope1: String? = null,
    val wirerope2: String? = null
) : Parcelable

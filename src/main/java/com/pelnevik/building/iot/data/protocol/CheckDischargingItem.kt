/*
 * Holds a discharging device's state, run time, load and over-count figures, each with a default
 * value.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDischargingItem(
    val deviceId: String? = null,
    val deviceName: String? = null,
    val state: Int = 0,
    val runTime: String? = null,
    val todayLoad: String? = null,
    val historyLoad: String? = null,
    val todayOverCount: String? = null,
    val historyOverCount: String? = null,
) : Parcelable

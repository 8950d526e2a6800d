/*
 * Parcelable record of a name, an avatar and start and end times, with both times defaulting to
 * 0L.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckTowerRecordItem(
    val name: String? = null,
    val avatar: String? = null,
    val startTime: Long = 0L,
    val endTime: Long = 0L
): Parcelable

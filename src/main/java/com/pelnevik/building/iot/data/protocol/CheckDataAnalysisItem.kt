/*
 * Parcelable record of max, min and avg floats plus a Long time and Int state, all zero by
 * default.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDataAnalysisItem(
    val max: Float = 0f,
    val min: Float = 0f,
    val avg: Float = 0f,
    val time: Long = 0L,
    val state: Int = 0
) : Parcelable

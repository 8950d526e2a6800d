/*
 * Parcelable holder pairing a nullable threshold string and two floats with an optional list of
 * analysis items.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDataAnalysisIndex(
    val threshold: String? = null,
    val standard: Float = 0f,
    val minY: Float = 0f,
    val analysisData: List<CheckDataAnalysisItem>? = null
):Parcelable

/*
 * Parcelable holder for chart items; data defaults to null and init to false.
 */
package com.pelnevik.building.home.data.protocol

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class LaborLineChart(
    val data: List<LaborLineChartItem>? = null,
    val init: Boolean = false,
) : Parcelable

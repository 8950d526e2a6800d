/*
 * Gson maps the JSON field onDutyCount into totalCount, and absent counts stay at zero while
 * attendanceRate is kept as a string.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

data class LaborPresentCount(
    val attendanceCount: Int = 0,
    val attendanceRate: String? = null,
    @SerializedName("onDutyCount")
    val totalCount: Int = 0,
    val stayingCount: Int = 0,
)

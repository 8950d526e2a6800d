/*
 * One attendance trend point, whose label Gson reads from a value, name or date key.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

data class LaborPresentStatisticsAttendance(
    val allOnDutyCount: Int = 0,
    val allAttendanceCount: Int = 0,
    val allAttendanceRate: Float? = null,
    @SerializedName(value = "value", alternate = ["name", "date"])
    val value: String? = null
)

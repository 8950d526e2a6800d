/*
 * Holds a statistics response read by Gson, grouping age, education, province, attendance and
 * salary lists.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * Every list defaults to null, and the JSON key latest1MonthAttendanceTendency fills
 * latestMonthAttendance.
 */
data class LaborPresentStatistics(
    val ageRange: List<LaborPresentStatisticsAge>? = null,
    val education: List<LaborPresentStatisticsItem>? = null,
    val province: List<LaborPresentStatisticsItem>? = null,
    @SerializedName("latest1MonthAttendanceTendency")
    val latestMonthAttendance: List<LaborPresentStatisticsAttendance>? = null,
    val salaryBuildTendency: List<LaborPresentStatisticsSalary>? = null
)

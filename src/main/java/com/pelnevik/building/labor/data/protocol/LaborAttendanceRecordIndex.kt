/*
 * Gson-mapped attendance summary: two counts and an optional list of record items.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * Either key name fills each field; absent keys keep 0 or null.
 */
data class LaborAttendanceRecordIndex(
    // 今日应出勤
    @SerializedName(value = "attendanceCount", alternate = ["attendanceTotal"]) val attendanceCount: Int = 0,

    // 劳务人员花名册
    @SerializedName(value = "totalCount", alternate = ["rosterTotal"]) val totalCount: Int = 0,
    @SerializedName(value = "attendanceInfo", alternate = ["attendanceRecordList"]) val attendanceInfo: List<LaborAttendanceRecordItem>? = null
)

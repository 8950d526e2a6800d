package com.pelnevik.building.labor.data.protocol

/**
 * date	日期	string
 * recordList	该日期所有的记录
 */
data class LaborRosterAttendanceItem(
    val date: String? = null,
    val recordList: List<LaborAttendanceRecordItem>? = null
)

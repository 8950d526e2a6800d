/*
 * Attendance query filters with paging: mutable pageNum starting at 1, pageSize defaulting to 20.
 */
package com.pelnevik.building.labor.data.api

data class ApiAttendance(
    var nameLike: String? = null,
    var projectUuid: String? = null,
    var rosterUuid: String? = null,
    var type: Int = 0,
    var date: String? = null,
    var pageNum: Int = 1,
    val pageSize: Int = 20
)

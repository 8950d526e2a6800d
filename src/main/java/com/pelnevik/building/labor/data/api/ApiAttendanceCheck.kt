/*
 * Carries an in/out flag, face image strings and an attendance area config uuid.
 */
package com.pelnevik.building.labor.data.api

data class ApiAttendanceCheck(
    val inOrOut: Int = 0,
    val faceImageList: MutableList<String>? = null,
    /** 考勤区域配置 uuid */
    val mobileAttendanceAreaConfigUuid: String? = null
)

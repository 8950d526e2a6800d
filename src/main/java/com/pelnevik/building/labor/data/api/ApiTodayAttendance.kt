/*
 * Attendance query filters with a mutable pageNum starting at 1; pageSize is a val, fixed at 20
 * unless set in the constructor.
 */
package com.pelnevik.building.labor.data.api

data class ApiTodayAttendance(
    //工人个状态
    var personType : String? = null,

    //码
    var code : String? = null,

    //所属项目
    var projectUuid : String? = null,

    var pageNum: Int = 1,
    val pageSize : Int = 20,
    )

package com.pelnevik.building.labor.data.api

/**
 * Paging is held here, not in ApiPage. pageNum starts at 1 and pageSize defaults to 20.
 */
data class ApiStatisticsIndex(
    //模糊搜索
    var nameLike : String? = null,

    //所属项目
    var projectUuid : String? = null,

    //工人
    var rosterUuid : String? = null,

    //类型 班组= 1、企业=2 ，个人=3
    var type : Int = 0,

    var date : String? = null,
    var pageNum: Int = 1,
    val pageSize : Int = 20,
    )

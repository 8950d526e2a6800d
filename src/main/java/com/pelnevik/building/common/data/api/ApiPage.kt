package com.pelnevik.building.common.data.api

/**
 * 分页请求参数
 */
open class ApiPage(
    val pageNum: Int = 1,
    val pageSize: Int = 20
)

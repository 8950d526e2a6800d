package com.pelnevik.building.labor.data.api

/**
 * 新增一班一训
 */
data class ApiTrainingAdd(
    val recordList: List<ApiTrainingAddItem>? = null,
)

package com.pelnevik.building.home.data.api

/**
 * 模块操作
 */
data class ApiModuleOperate(
    /** 模块编码 */
    val moduleId: String?,
    /** 操作类型，默认为 7 */
    val optType: Int = 7,
)

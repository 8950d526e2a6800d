package com.pelnevik.building.common.data.api

/**
 * desc  : 推送相关api
 */
data class ApiPushToken(
    val deviceToken: String? = null,//设备号
)

package com.pelnevik.building.message.data.api

/** 登录请求参数 */
data class ApiLogin(
    val userName: String,
    val ciphertext: String,
    val loginId: String?,
    val verifyCode: String,
    val clientType: String = "android"
)

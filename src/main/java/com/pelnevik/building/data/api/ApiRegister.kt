package com.pelnevik.building.data.api

/**
 * Only password and sex are non-null, while name, phone and verifyCode may be null.
 */
data class ApiRegister(
    //姓名
    val username: String?,
    //手机号
    val phone:String?,
    //密码
    val password: String,
    //验证码
    val verifyCode:String?,
    //性别
    val sex:Int,
)

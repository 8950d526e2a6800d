/*
 * Request body pairing a new phone number with its verification code.
 */
package com.pelnevik.building.data.api

data class ApiMobileBind(
    //绑定的手机号码
    val newPhone: String,
    //验证码
    val verificationCode: String
)

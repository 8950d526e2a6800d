/*
 * Request body pairing a phone number with its password for verification.
 */
package com.pelnevik.building.data.api

data class ApiMobileVerify(
    //手机号
    val phone: String,
    //密码
    val password: String
)

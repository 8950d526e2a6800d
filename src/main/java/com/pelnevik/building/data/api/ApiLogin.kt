/*
 * Request body for login, holding phone number and password.
 */
package com.pelnevik.building.data.api

data class ApiLogin(
    //手机号
    val phone:String,
    //密码
    val password:String
)

/*
 * Request body holding just the phone number to check.
 */
package com.pelnevik.building.data.api

data class ApiMobileCheck(
    //手机号
    val phone:String
)

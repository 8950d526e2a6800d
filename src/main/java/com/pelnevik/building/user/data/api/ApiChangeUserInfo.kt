/*
 * Carries user info changes; every field defaults to null, so callers can set any subset.
 */
package com.pelnevik.building.user.data.api

data class ApiChangeUserInfo(
        val username:String?=null,
        val avatar:String?=null,
        val sex:Int?=null,
        val age:Int?=null
)

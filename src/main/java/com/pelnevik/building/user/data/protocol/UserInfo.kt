/*
 * Holds a user's profile; every field has a default, so UserInfo() builds with no arguments, and
 * only isVerifiedName can change afterwards.
 */
package com.pelnevik.building.user.data.protocol

data class UserInfo(
    val userId: String? = null,
    var isVerifiedName: Boolean = false,
    val username: String? = null,
    val phone: String? = null,
    val avatar: String? = null,
    //性别
    val sex: Int = 0,
    val age: Int = 0,
    val idCardNum: String? = null,
    val isRelateProject:Boolean = false,
)

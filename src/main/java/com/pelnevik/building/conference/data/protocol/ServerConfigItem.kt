/*
 * Describes one server entry as nullable strings plus two Int flags, and @Parcelize generates its
 * Parcelable code.
 */
package com.pelnevik.building.conference.data.protocol

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ServerConfigItem(
    val enterpriseId : String? = null,
    val serverHost : String? = null,
    val clientId : String? = null,
    val clientSecret : String? = null,
    val isPrivate : Int = 0,
    val isAuth   : Int = 0,     // 0是非权限接口 1是权限接口
    val serverName   : String? = null,
): Parcelable

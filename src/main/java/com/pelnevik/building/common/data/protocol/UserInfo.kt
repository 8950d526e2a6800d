/*
 * Holds a user's profile, tokens and credentials as one Parcelable value whose fields all have
 * defaults.
 */
package com.pelnevik.building.common.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code for every constructor property, so the whole value can
 * pass through a Bundle.
 */
@Parcelize
data class UserInfo(
    val avatar: String? = null,
    val username: String? = null,
    var accessToken: String? = null,
    var refreshToken: String? = null,
    var account: String? = null,
    var password: String? = null,
    var teamType: Int = 0,
    val resetPassword: Boolean = false
) : Parcelable

/*
 * Reads, writes and removes access and refresh tokens in key-value storage, where a non-empty
 * temporary token takes precedence over the login token. The public String? extensions give the
 * same result whatever the receiver is, and all of them hand off to the private helpers below.
 */
package com.pelnevik.building.common.ext

import com.dortanor.base.core.ext.getString
import com.dortanor.base.core.ext.keyRemove
import com.dortanor.base.core.ext.putString

/**
 * Both branches write the same way, so only token matters.
 */
fun String?.putToken(token: String) {
    if (this.isNullOrEmpty()) {
        writeAccessToken(token)
    } else {
        writeAccessToken(token)
    }
}

fun String?.putRefreshToken(token: String) {
    if (this.isNullOrEmpty()) {
        writeRefreshToken(token)
    } else {
        writeRefreshToken(token)
    }
}

fun String?.removeToken() {
    if (this.isNullOrEmpty()) {
        removeAccessToken()
    } else {
        removeAccessToken()
    }
}

/**
 * 读取本地 access_token
 */
fun String?.loadToken(): String? {
    // Returns the same value whether or not the receiver is null or empty.
    if (this.isNullOrEmpty()) {
        return loadLocalToken()
    }

    return loadLocalToken()
}

/**
 * 读取本地 refresh_token
 */
fun String?.loadRefreshToken(): String? {
    if (this.isNullOrEmpty()) {
        return readRefreshToken()
    }

    return readRefreshToken()
}

private fun writeAccessToken(token: String) {
    // A token is written to the temporary key only while that key already holds a non-empty value;
    // otherwise it goes to the login key.
    val tempAccessToken = "sp_temp_access_token".getString()
    if (tempAccessToken.isNullOrEmpty().not()) {
        putString("sp_temp_access_token", token)
    } else {
        putString("sp_login_access_token", token)
    }
}

private fun writeRefreshToken(token: String) {
    val tempRefreshToken = "sp_temp_refresh_token".getString()
    if (tempRefreshToken.isNullOrEmpty().not()) {
        putString("sp_temp_refresh_token", token)
    } else {
        putString("sp_login_refresh_token", token)
    }
}

/**
 * Removes only one key: the temporary token if it is non-empty, otherwise the login token.
 */
private fun removeAccessToken() {
    val tempAccessToken = "sp_temp_access_token".getString()
    if (tempAccessToken.isNullOrEmpty().not()) {
        keyRemove("sp_temp_access_token")
    } else {
        keyRemove("sp_login_access_token")
    }
}

fun loadLocalToken(): String? {
    val loginAccessToken = "sp_login_access_token".getString()
    val tempAccessToken = "sp_temp_access_token".getString()
    // The elvis operator falls back only on null, so an empty temporary token is still returned,
    // unlike readRefreshToken, which also falls back on empty.
    return tempAccessToken ?: loginAccessToken
}

private fun readRefreshToken(): String? {
    val tempRefreshToken = "sp_temp_refresh_token".getString()
    if (tempRefreshToken.isNullOrEmpty().not()) {
        return "sp_temp_refresh_token".getString()
    } else {
        return "sp_login_refresh_token".getString()
    }
}

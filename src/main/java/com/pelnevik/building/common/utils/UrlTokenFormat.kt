/*
 * Appends token and refreshToken query parameters to a URL, using the given access token or else
 * the locally loaded one.
 */
package com.pelnevik.building.common.utils

import com.pelnevik.building.common.ext.loadLocalToken
import com.pelnevik.building.common.ext.loadRefreshToken

fun String?.formatToken(accessToken: String? = null): String? {
    if (this.isNullOrEmpty()) {
        return null
    }
    val ac = accessToken ?: loadLocalToken()
    val rt = loadRefreshToken()
    var url = this
    // Without an access token the URL comes back unchanged. The separator is & when a ? already
    // appears anywhere, so "a?x=1" becomes "a?x=1&token=…&refreshToken=…".
    if (!ac.isNullOrEmpty()) {
        url += if (url.contains("?")) {
            "&token=$ac&refreshToken=$rt"
        } else {
            "?token=$ac&refreshToken=$rt"
        }
    }
    return url
}

// The callers also call it as a plain function, with the URL first.
@JvmName("formatTokenOf")
fun formatToken(url: String?, accessToken: String? = null): String? = url.formatToken(accessToken)

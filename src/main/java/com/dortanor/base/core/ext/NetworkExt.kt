/*
 * Returns true only when there is an active network and it reports itself connected; with no
 * active network the result is false.
 */
package com.dortanor.base.core.ext

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
fun Context.isConnected(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

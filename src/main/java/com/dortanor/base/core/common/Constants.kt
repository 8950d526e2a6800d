/*
 * Groups two compile-time Long constants for shared use across the package.
 */
package com.dortanor.base.core.common

object Constants {
    const val WINDOW_DURATION_SHORT: Long = 500
    const val APP_API_TIMEOUT: Long = 20
}

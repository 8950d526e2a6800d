/*
 * Integer result codes; SUCCESS equals the zero code SimpleResponse.success checks.
 */
package com.dortanor.base.core.data.net

object ApiConstant {
    const val SUCCESS = 0
    const val UNKNOWN_ERROR = -1
    const val TOKEN_ERROR = -2
    const val SERVER_ERROR = -3
    const val NETWORK_ERROR = -4
}

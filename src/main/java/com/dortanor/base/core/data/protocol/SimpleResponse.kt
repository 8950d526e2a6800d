/*
 * Holds a response code and message, which Gson reads from either msg or message; success means
 * code 0.
 */
package com.dortanor.base.core.data.protocol

import com.google.gson.annotations.SerializedName

open class SimpleResponse(
    val code: Int,
    @SerializedName(value = "msg", alternate = ["message"])
    val msg: String
) {
    open val success: Boolean
        get() = code == 0
}

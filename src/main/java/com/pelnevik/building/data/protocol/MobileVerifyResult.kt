/*
 * Gson fills success from the JSON key success, modified or verification, and it stays false when
 * none is present.
 */
package com.pelnevik.building.data.protocol

import com.google.gson.annotations.SerializedName

data class MobileVerifyResult(
    @SerializedName(value = "success", alternate = ["modified", "verification"])
    val success: Boolean = false
)

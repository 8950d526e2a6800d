/*
 * Generic check response: Gson also reads success from isRealNameAuth and result from config,
 * defaulting to false and null.
 */
package com.pelnevik.building.common.data.protocol

import com.google.gson.annotations.SerializedName

data class ResultCheck(
    @SerializedName (value = "success",alternate=["isRealNameAuth"])
    val success: Boolean = false,
    @SerializedName (value = "result",alternate=["config"])
    val result: String? = null
)

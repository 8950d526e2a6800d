/*
 * One counted category entry, whose label Gson reads from either a value or a name key.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

data class LaborPresentStatisticsItem(
    val count: Int = 0,
    @SerializedName(value = "value", alternate = ["name"])
    val value: String? = null
)

/*
 * Gson maps the JSON applicationTypeList array to list, which stays null when absent.
 */
package com.pelnevik.building.data.protocol

import com.google.gson.annotations.SerializedName

data class HomeInfo(
    @SerializedName("applicationTypeList")
    val list: List<HomeItem>? = null
)

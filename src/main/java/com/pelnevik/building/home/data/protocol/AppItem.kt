/*
 * Gson maps the JSON keys appName, accessType, appIcon, opts and appUrl onto these shorter
 * property names; icon, index and count stay mutable after parsing.
 */
package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

data class AppItem(
    val appId: String? = null,
    @SerializedName("appName") val name: String? = null,
    @SerializedName("accessType") val type: Int = 0,
    @SerializedName("appIcon") var icon: String? = null,
    var index: Int = 0,
    @SerializedName("opts") val children: List<String>? = null,
    var count: Int = 0,
    @SerializedName("appUrl") val url: String? = null
)

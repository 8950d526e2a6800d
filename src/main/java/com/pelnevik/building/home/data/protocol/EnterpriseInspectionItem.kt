/*
 * Describes one inspection entry: a link, a name, and a count kept as text.
 */
package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

data class EnterpriseInspectionItem(
    @SerializedName(value = "url", alternate = ["jumpAddress"])
    val url: String? = null,
    @SerializedName(value = "name", alternate = ["title"])
    val name: String? = null,
    val count: String? = null,
)

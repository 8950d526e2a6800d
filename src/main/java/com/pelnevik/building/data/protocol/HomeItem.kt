/*
 * One application type with its name, id and AppItem entries. list is a var, so it can be
 * reassigned after parsing.
 */
package com.pelnevik.building.data.protocol

import com.google.gson.annotations.SerializedName

data class HomeItem(
    @SerializedName("applicationTypeName")
    val typeName: String?,
    @SerializedName("applicationList")
    var list: List<AppItem>? = null,
    @SerializedName("applicationTypeId")
    val typeId: String? = null
)

/*
 * Generic paged list wrapper with total and page counts, a has-next flag and nullable items, all
 * defaulted.
 */
package com.pelnevik.building.common.data.protocol

import com.google.gson.annotations.SerializedName

data class CommonList<T>(
    val total: Int = 0,
    val pages: Int = 0,
    val hasNext: Boolean = false,

    @SerializedName(value = "list", alternate = ["projectList"])
    val list: List<T>? = null,
)

package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * 巡检条目
 */
data class InspectionItem(
    val id: String? = null,
    @SerializedName("itemName")
    val name: String? = null,
    @SerializedName("itemCnt")
    val count: Int = 0,
    val total: Int = 0,
    val percent: Double = 0.0
)

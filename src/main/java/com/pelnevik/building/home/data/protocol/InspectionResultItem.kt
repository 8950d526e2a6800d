package com.pelnevik.building.home.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * 巡检结果
 */
data class InspectionResultItem(
    @SerializedName("levelName")
    val name: String? = null,
    @SerializedName("levelCnt")
    val count: Int = 0,
    @SerializedName("resultLevel")
    val type: Int = 0
)

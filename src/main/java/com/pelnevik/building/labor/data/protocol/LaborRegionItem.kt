package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * uuid	区域id
 * name	区域名称	string	可空
 * type	区域类型
 * radius	半径
 * content	区域内容（经纬度）
 * editUserId	编辑人id	string
 * editUserName	编辑人	string
 * editTime	编辑时间	long
 */
data class LaborRegionItem(
    @SerializedName("uuid") val areaId: String? = null,
    val name: String? = null,
    val type: Int = 0,
    val radius: Int = 0,
    val editUserId: String? = null,
    val editUserName: String? = null,
    val editTime: Long? = null,
    val content: List<LabourRegionLatLngBean>? = null
)

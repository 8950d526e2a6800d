/*
 * One attendance entry mapped by Gson, with server keys renamed to local property names through
 * SerializedName.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * Only firstItem and lastItem are var, so they can be set after parsing; both default to false.
 */
data class LaborAttendanceRecordItem(
    @SerializedName("rosterUuid") val laborId: String? = null,
    @SerializedName("rosterName") val laborName: String? = null,
    val inOrOut: Int = 0,//	0出场,1进场
    val recordTime: Long = 0,//时间戳
    val deviceType: Int = 0, //1人脸识别设备，2手持设备
    val deviceName: String? = null,
    @SerializedName("personTypeValue") val personType: String? = null,
    @SerializedName("worktypeOrStationName") val stationName: String? = null,
    val orgName: String? = null,//机构名称
    val avatar: String? = null,
    var firstItem: Boolean = false,//是否是第一条
    var lastItem: Boolean = false,//是否是最后一条
)

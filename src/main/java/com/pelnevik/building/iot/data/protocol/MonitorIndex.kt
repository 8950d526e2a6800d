/*
 * Summarizes camera monitoring at one point: the online camera count, the total count and the list
 * of monitor entries, parcelable for passing between Android components.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson fills onlineNum from either the onlineNum or onlineSum key.
 */
@Parcelize
data class MonitorIndex(
    var pointId: String? = null, //点位id
    //兼容onlineNum与onlineSum两种字段名
    @SerializedName(value = "onlineNum", alternate = ["onlineSum"])
    val onlineNum: Int? = 0, //在线摄像机数量
    val total: Int? = 0, //全部摄像机数量
    val list: List<MonitorItem>? = null //监控列表
) : Parcelable

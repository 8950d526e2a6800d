package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 运行统计指标
 */
@Parcelize
data class CheckRunningIndex(
    val totalCount: String? = null, //总次数
    @SerializedName(value = "totalHangWeight", alternate = ["totalRunLength"])
    val totalHangWeight: String? = null, //累计吊重
    val avgWeight: String? = null, //平均吊重
    val timeList: List<CheckTowerRunningTime>? = null,
) : Parcelable {
}

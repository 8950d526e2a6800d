package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @Description 塔吊实时运行时间
 */
@Parcelize
data class CheckTowerRunningTime(
    /**
     * 记录时间
     */
    val time: Long = 0,
    /**
     * 起吊重量
     */
    @SerializedName(value = "hangWeight", alternate = ["runLength"])
    var hangWeight: String? = null
): Parcelable

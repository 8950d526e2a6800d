/*
 * Holds one device record that Gson builds from JSON and that can be passed between Android
 * components as a Parcelable. The JSON key monitorCount fills cameraCount.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * cameraCount is a var, so it can change after construction; the other fields are read-only.
 */
@Parcelize
data class DeviceItem(
    val deviceId: String? = null, // 设备id
    val name: String? = "设置设备假名", // 设备名称
    val type: Int = 0, // 设备类型
    val nvrType: Int? = null, // 是什么设备，比如玉米、海康威视
    /**
     * 摄像机数量，对应字段 monitorCount
     */
    @SerializedName(value = "monitorCount")
    var cameraCount: Int? = 0,
) : Parcelable

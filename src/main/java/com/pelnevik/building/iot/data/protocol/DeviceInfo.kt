package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 视频-设备信息
 */
@Parcelize
data class DeviceInfo(
    /**
     *设备id
     */
    var deviceId: String? = null,
    /**
     *nvr信息
     */
    val nvr: NvrInfo? = null,
    /**
     *摄像头列表
     */
    val camera: List<CameraInfo>? = null
) : Parcelable

package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * nvr信息
 */
@Parcelize
data class NvrInfo(
    var deviceId: String? = null,
    var name: String? = null,
    var serialNumber: String? = null,
    var verificationCode: String? = null,
    val type: Int = 1, //1 监控，2 测量
) : Parcelable

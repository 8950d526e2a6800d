package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 监控设备. type: 1 萤石 (Ys platform), 4/5 云眸 (Ym platform), other types play sourceUrl or
 * h5PlayUrl. The token (eighth property) is the platform token handed to the player.
 */
@Parcelize
data class MonitorItem(
    val monitorId: String? = null,
    val name: String? = null,
    val deviceSerial: String? = null,
    val channel: String? = null, //通道号
    val type: Int? = null,
    val state: Int? = null, //1 在线 2 异常 0 离线
    var videoLevel: Int? = null, //0 主码流 1 子码流1 2 子码流2
    val token: String? = null,
    val thumb: String? = null,
    val offlineLevel: Int? = null,
    val projectType: Int? = null,
    val sourceUrl: String? = null,
    val h5PlayUrl: String? = null,
    val isEncrypt: Int? = null,
    val isPtzZoom: Int? = null,
    val isControlAbility: Int? = null,
    val isSupportedControl: Int? = null,
    var isSetVideoLevel: Boolean = false, //videoLevel已从接口获取
) : Parcelable

/*
 * Holds one camera row as a Parcelable value whose defaults are non-null: zero numbers, false
 * flags.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only cameraName may be null, though its default is a fixed label.
 */
@Parcelize
data class CameraItem(
    val cameraId: Int = 0,
    val cameraName: String? = "某某项目1号工地1号入场大屏",
    val channel: Int = 0,
    val runningStatus: Int = 0,
    val ptzControl: Boolean = false,
    val offlineMonitor: Boolean = false,
    val sort: Int = 0
) : Parcelable

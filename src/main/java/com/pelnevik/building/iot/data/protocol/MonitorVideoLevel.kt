package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * "videoLevel": "0" 0-主码流，	1-子码流1，	2-子码流2
 */
@Parcelize
data class MonitorVideoLevel(
    var videoLevel: Int? = null,
) : Parcelable

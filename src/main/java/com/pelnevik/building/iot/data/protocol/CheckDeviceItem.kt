/*
 * Holds counts for one device type, all defaulting to zero; only deviceType is mutable, so it can
 * be reassigned after construction.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDeviceItem(
    var deviceType: Int = 0,
    val totalCount: Int = 0,
    val abnormalCount: Int = 0,
    val onlineCount: Int = 0,
    val offlineCount: Int = 0
) : Parcelable

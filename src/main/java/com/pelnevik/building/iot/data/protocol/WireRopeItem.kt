/*
 * Parcelable record of device id, type, name and code; every field has a default.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WireRopeItem(
    val deviceId: String? = null,
    val type: Int = 0,
    val name: String? = "钢缆一号",
    val code: String? = "T0000111"
): Parcelable

/*
 * Parcelable data holder for a device signal, with every field defaulted so it can be built empty.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and read code from the constructor properties.
 */
@Parcelize
data class LaborDeviceSignal(
    val uuid: String? = null,
    var signalName: String? = null,
    var isRelate: Int = 0,
    val attendanceBizType: Int = 0
) : Parcelable

/*
 * Groups four optional device summaries for crane, elevator, unloading and environment; each
 * defaults to null, and the class is Parcelable so it can be written to a Parcel.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDeviceIndex(
    val crane: CheckDeviceItem? = null,
    val elevator: CheckDeviceItem? = null,
    val unloading: CheckDeviceItem? = null,
    val environment: CheckDeviceItem? = null,
) : Parcelable

/*
 * Parcelable pair of current and total with an optional title; @Parcelize generates its Parcel
 * code.
 */
package com.pelnevik.building.home.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DevicePercentItem(
    val current: Int = 0,
    val total: Int = 0,
    val title: String? = null
): Parcelable

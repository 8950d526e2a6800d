/*
 * Immutable detail record whose seven fields are all nullable strings defaulting to null, so any
 * subset may be supplied.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so the record can be
 * passed between Android components.
 */
@Parcelize
data class CheckTowerDetail(
    val forearmLength: String? = null,
    val safetyWeight: String? = null,
    val longitude: String? = null,
    val latitude: String? = null,
    val maxWeight: String? = null,
    val ratedTorque: String? = null,
    val recordCode: String? = null
) : Parcelable

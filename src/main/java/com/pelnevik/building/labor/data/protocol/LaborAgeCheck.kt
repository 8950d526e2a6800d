/*
 * Pairs an integer state with an optional message, passable through a Parcel.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * state defaults to 0 when omitted.
 */
@Parcelize
data class LaborAgeCheck(
    val state: Int = 0,
    val message: String? = null
) : Parcelable

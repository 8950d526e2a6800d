/*
 * A Parcelable entry holding station, name and phone, each nullable, plus an isEmpty flag
 * defaulting to false.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborPresentExtra(
    val station: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val isEmpty: Boolean = false,
) : Parcelable

/*
 * A Parcelable pair of an optional name and a selection flag, unselected by default.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDataAnalysisErrorItem(
    val name: String? = null,
    val isSelected: Boolean = false
) : Parcelable

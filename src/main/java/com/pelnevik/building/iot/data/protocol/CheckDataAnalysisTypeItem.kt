/*
 * Parcelable entry holding a nullable name, an Int type and a selection flag that defaults to
 * false.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDataAnalysisTypeItem(
    val name: String? = null,
    val type: Int = 0,
    val isSelected: Boolean = false
) : Parcelable

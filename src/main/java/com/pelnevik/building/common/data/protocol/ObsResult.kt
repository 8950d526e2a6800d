/*
 * Parcelable result carrying a non-null objectUrl and objectName, both required at construction.
 */
package com.pelnevik.building.common.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObsResult(
    val objectUrl: String,
    val objectName: String,
) : Parcelable

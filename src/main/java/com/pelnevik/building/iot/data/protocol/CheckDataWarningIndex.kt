/*
 * Parcelable pairing an Int warning count with a nullable list of warning items, defaulting to
 * zero and null.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDataWarningIndex(
    val warningCount: Int = 0,
    val warningMsg: List<CheckDataWarningItem>? = null
) : Parcelable

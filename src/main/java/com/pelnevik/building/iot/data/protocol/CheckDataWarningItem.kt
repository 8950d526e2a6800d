/*
 * Parcelable warning entry holding a Long time and a nullable message string.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDataWarningItem(
    val time: Long = 0L,
    val msg: String? = null
) : Parcelable

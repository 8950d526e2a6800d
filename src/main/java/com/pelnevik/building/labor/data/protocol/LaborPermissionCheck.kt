/*
 * Parcelable result of a permission check: a flag defaulting to false and an optional message.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborPermissionCheck(
    val examineFlag: Boolean = false,
    val msg: String? = null,
) : Parcelable

/*
 * Parcelable review record for one uuid: status defaulting to 0, with optional type and comments.
 */
package com.pelnevik.building.labor.data.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApiExamine(
    val uuid: String? = null,
    val status: Int = 0,
    val type: Int? = null,
    val approvalComments: String? = null
) : Parcelable

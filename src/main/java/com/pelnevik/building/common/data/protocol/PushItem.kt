/*
 * Parcelable push payload whose fields default, so missing ones become false or null.
 */
package com.pelnevik.building.common.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushItem(
    val checkTab: Boolean = false,
    val title: String? = null,
    val removeTask: Boolean = false,
) : Parcelable

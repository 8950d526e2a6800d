/*
 * Parcelable file record whose uri and path can be reassigned while name stays fixed once
 * constructed.
 */
package com.pelnevik.building.common.data.protocol

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileMaterial(
    var uri: Uri? = null,
    val name: String? = null,
    var path: String? = null
) : Parcelable

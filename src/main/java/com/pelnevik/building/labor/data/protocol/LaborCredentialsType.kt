/*
 * A parcelable tree of credential types for passing between Android components.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Children nest recursively; null means no child list.
 */
@Parcelize
data class LaborCredentialsType(
    val code: String? = null,
    val name: String? = null,
    val children: List<LaborCredentialsType>? = null
) : Parcelable

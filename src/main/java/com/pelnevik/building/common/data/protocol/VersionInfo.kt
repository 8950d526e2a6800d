/*
 * Carries version details as a Parcelable value; absent fields default to false, zero or null, and
 * only showVersion is mutable.
 */
package com.pelnevik.building.common.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VersionInfo(
    val isLatest: Boolean = false,
    val latestVersion: String? = null,
    val versionCode: Int = 0,
    val versionControl: Int = 0,
    val content: String? = null,
    var showVersion: Boolean = false
) : Parcelable

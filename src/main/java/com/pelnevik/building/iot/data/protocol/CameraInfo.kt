/*
 * Carries one camera's fields as a Parcelable value; every property is nullable and defaults to
 * null, so callers may fill any subset.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CameraInfo(
    var nvrId: String? = null,
    val deviceId: String? = null,
    val name: String? = null,
    var channelNo: String? = null,
    var state: Int? = null,
    var isSupportedControl: Int? = null,
    val isControlAbility: Int? = null,
    var isCheckOffline: Int? = null,
    var pointId: String? = null,
    val pointName: String? = null,
    var sourceUrl: String? = null,
    var type: Int? = null,
    var sort: Int? = null
) : Parcelable

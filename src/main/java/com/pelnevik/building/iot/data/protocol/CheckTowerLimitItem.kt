/*
 * Parcelable holder pairing an integer state with optional threshold text.
 */
package com.pelnevik.building.iot.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckTowerLimitItem(val state: Int, val threshold: String? = null) : Parcelable

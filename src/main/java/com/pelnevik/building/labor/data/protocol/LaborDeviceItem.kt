/*
 * A parcelable device record holding identity, signals and recognition settings; every field
 * except uuid is var, so holders can edit an instance in place.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * identifyScores defaults to 70, the other Int settings to 0.
 */
@Parcelize
data class LaborDeviceItem(
    val uuid: String? = null,
    var sn: String? = null,
    var name: String? = null,
    var signals: List<LaborDeviceSignal>? = null,
    var inOrOut: Int = 0,
    var identifyScores: Int = 70,
    var identifyDistance: Int = 0,
    var recStrangerType: Int = 0,
    var identifyHelmet: Int = 0,
    var multiplayerDetection: Int = 0,
    var livingDetect: Int = 0,
    var state: Int? = null
) : Parcelable

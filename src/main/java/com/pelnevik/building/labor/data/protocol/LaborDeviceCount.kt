/*
 * Three device counts by kind, each defaulting to zero.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborDeviceCount(
    val attendanceCount: Int = 0,
    val screenCount: Int = 0,
    val trainDeviceCount: Int = 0
)

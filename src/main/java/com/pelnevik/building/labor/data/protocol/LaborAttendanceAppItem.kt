/*
 * Plain value for one attendance app entry; it is not parcelable.
 */
package com.pelnevik.building.labor.data.protocol

/**
 * iconResId defaults to -1 rather than null.
 */
data class LaborAttendanceAppItem(
    val appName: String? = null,
    val iconResId: Int = -1,
    val code: String? = null,
)

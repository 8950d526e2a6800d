/*
 * Holds labor attendance summary counts parsed by Gson from JSON, with nested count objects for
 * all, manager and builder.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * totalCount is read from the onDutyCount key; absent values stay 0 or null.
 */
data class LaborPresentIndex(
    val all: LaborPresentCount? = null,
    val manager: LaborPresentCount? = null,
    val builder: LaborPresentCount? = null,
    val warning: LaborPresentWarning? = null,

    @SerializedName("onDutyCount") val totalCount: Int = 0,
    val managerCount: Int = 0,
    val builderCount: Int = 0,
    val attendanceCount: Int = 0,
    val stayingCount: Int = 0,
    val identityNumberExpiredCount: Int = 0,
    val elderCount: Int = 0,
    val overAgeCount: Int = 0,
)

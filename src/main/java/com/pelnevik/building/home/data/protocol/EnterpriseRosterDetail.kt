/*
 * Holds one enterprise roster summary of worker head counts and an attendance rate.
 */
package com.pelnevik.building.home.data.protocol

/**
 * Counts are strings while the rate is a Double; every field is nullable and defaults to null.
 */
data class EnterpriseRosterDetail(
    val managerCount: String? = null,
    val attendanceCount: String? = null,
    val builderCount: String? = null,
    val attendanceRate: Double? = null,
    val onDutyCount: String? = null,
    val stayingCount: String? = null,
    val identityNumberExpiredCount: String? = null,
    val elderCount: String? = null,
    val overAgeCount: String? = null,
    val complaintCount: String? = null
)

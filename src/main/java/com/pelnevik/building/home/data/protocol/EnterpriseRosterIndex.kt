/*
 * Bundles the roster summary, its breakdown lists and a last-update time.
 */
package com.pelnevik.building.home.data.protocol

/**
 * Lists default to null, not empty; station reuses EnterpriseWorkType's name-count pairs, and
 * lastUpdateTime defaults to 0.
 */
data class EnterpriseRosterIndex(
    val roster: EnterpriseRosterDetail? = null,
    val ageRange: List<EnterpriseAge>? = null,
    val education: List<EnterpriseEducation>? = null,
    val tendency: List<EnterpriseTendency>? = null,
    val worktype: List<EnterpriseWorkType>? = null,
    val station: List<EnterpriseWorkType>? = null,
    val lastUpdateTime: Long = 0
)

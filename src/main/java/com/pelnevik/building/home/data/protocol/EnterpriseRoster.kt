/*
 * Bundles a roster with jump items; lastUpdateTime defaults to zero.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseRoster(
    val lastUpdateTime: Long = 0L,
    val roster: EnterpriseRosterDetail? = null,
    val jumpList: List<EnterpriseInspectionItem>? = null
)

/*
 * Pairs an optional title with an optional list of inspection items.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseLeadIndex(
    val title: String? = null,
    val list: List<EnterpriseInspectionItem>? = null
)

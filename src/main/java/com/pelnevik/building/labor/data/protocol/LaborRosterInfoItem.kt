/*
 * Plain row model: optional title and content, divider on by default.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborRosterInfoItem(
    val title: String? = null,
    val content: String? = null,
    val showDivider: Boolean = true,
    val itemType: Int = -1
)

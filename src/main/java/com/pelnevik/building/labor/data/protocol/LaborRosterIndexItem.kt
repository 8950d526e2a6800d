/*
 * Describes one index row, with a resource id that defaults to -1.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborRosterIndexItem(
    val title: String? = null,
    val resId: Int = -1,
    val showArrow: Boolean = false
)

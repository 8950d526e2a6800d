/*
 * One titled row of content with an optional color, photos (empty by default) and a divider flag
 * that defaults to true.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborWageComplaintItem(
    val title: String? = null,
    val content: String? = null,
    val contentColor: String? = null,
    val photos: List<String> = ArrayList(),
    val showDivider: Boolean = true,
    val state: Int? = null
)

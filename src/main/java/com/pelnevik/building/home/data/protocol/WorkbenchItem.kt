/*
 * Groups a nullable list of WorkbenchDataItem entries with an icon, title, time and column count
 * defaulting to three; extraInfo can be reassigned.
 */
package com.pelnevik.building.home.data.protocol

data class WorkbenchItem(
        val type: Int = 0,
        val icon: Int = 0,
        val title: String? = null,
        val column: Int = 3,
        val time: String? = null,
        var extraInfo: EnterpriseProjectDetail? = null,
        val items: MutableList<WorkbenchDataItem>? = null
)

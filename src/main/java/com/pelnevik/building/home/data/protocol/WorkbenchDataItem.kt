/*
 * Holds one workbench entry; value defaults to "-" and, like url, stays mutable after
 * construction.
 */
package com.pelnevik.building.home.data.protocol

data class WorkbenchDataItem(
        var value: String? = "-",
        val title: String? = null,
        val state: Int? = null,
        val arrow: Boolean = false,
        var url: String? = null,
        val type: Int = 0
)

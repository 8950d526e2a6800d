/*
 * Holds a region's uuid, name, type, radius and a list of LabourRegionLatLngBean points, all
 * nullable and defaulting to null.
 */
package com.pelnevik.building.labor.data.api

import com.pelnevik.building.labor.data.protocol.LabourRegionLatLngBean

data class ApiRegionAdd(
    val uuid: String? = null,
    val name: String? = null,
    val type: Int? = null,
    val radius: Int? = null,
    val content: List<LabourRegionLatLngBean>? = null,
)

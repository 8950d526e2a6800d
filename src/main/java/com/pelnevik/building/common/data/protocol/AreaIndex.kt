/*
 * Pairs an optional version string with a mutable, nullable list of ProvinceItem entries.
 */
package com.pelnevik.building.common.data.protocol

data class AreaIndex(
    val version: String? = null,
    var areaList: List<ProvinceItem>? = null
)

/*
 * Carries inspection result levels and item counts as two nullable lists.
 */
package com.pelnevik.building.home.data.protocol

data class InspectionDetail(
    val resultList: List<InspectionResultItem>? = null,
    val itemList: List<InspectionItem>? = null
)

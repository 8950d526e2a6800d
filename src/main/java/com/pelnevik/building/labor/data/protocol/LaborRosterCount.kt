/*
 * Holds three roster totals, each defaulting to zero when absent.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborRosterCount(
    val total: Int = 0,
    val managerTotal: Int = 0,
    val builderTotal: Int = 0
)

/*
 * Blacklist entry with name, record date and reason, all nullable.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborBlacklistItem(
    val name: String? = null,
    val recordDate: Long? = null,
    val reason: String? = null,
)

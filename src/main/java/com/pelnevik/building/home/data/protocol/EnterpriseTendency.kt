/*
 * One dated point of attendance and staying counts, both defaulting to zero.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseTendency(
    val date: String? = null,
    val attendanceCount: Int = 0,
    val stayingCount: Int = 0
)

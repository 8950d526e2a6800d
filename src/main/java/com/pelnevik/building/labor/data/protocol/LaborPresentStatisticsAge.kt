/*
 * One age-range entry with a code, a label and separate man and woman counts.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborPresentStatisticsAge(
    val code: Int = 0,
    val value: String? = null,
    val manCount: Int = 0,
    val womanCount: Int = 0
)

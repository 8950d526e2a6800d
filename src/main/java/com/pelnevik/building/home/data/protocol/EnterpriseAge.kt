/*
 * Holds man and woman counts plus an optional text value, with zero counts by default.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseAge(
    val manCount: Int = 0,
    val womanCount: Int = 0,
    val value: String? = null
)

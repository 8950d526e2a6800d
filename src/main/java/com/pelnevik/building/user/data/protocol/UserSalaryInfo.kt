/*
 * A salary record whose fields are all non-null with no defaults, so each one must be supplied.
 */
package com.pelnevik.building.user.data.protocol

data class UserSalaryInfo(
    val name: String,
    val cardId: String,
    val totalPayAmount: Int,
    val deductionAmount: Int,
    val finalPayAmount: Int,
    val payTime: Long
)

/*
 * A named count, used for both work-type and station breakdowns.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseWorkType(
    val name: String? = null,
    val count: Int = 0
)

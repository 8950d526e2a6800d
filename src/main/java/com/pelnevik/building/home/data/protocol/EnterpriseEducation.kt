/*
 * Pairs a nullable string value with a count defaulting to zero.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseEducation(
    val count: Int=0,
    val value: String?=null,
)

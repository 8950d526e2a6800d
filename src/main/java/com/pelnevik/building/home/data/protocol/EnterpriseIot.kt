/*
 * Pairs a timestamp, defaulting to zero, with optional IoT detail data.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseIot(
    val currentTime: Long=0,
    val detailsData: EnterpriseIotDetail?=null,
)

/*
 * Groups per-project online-rate items under an integer device type that defaults to 0; the list
 * has no default.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseIotDeviceList (
        val deviceType:Int = 0,
        val data:List<EnterpriseIotDeviceItem>
)

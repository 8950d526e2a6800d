/*
 * Holds device and monitor totals split by status, each a nullable string that defaults to null
 * when absent.
 */
package com.pelnevik.building.home.data.protocol

data class EnterpriseIotDetail(
        val deviceCount: String? = null,
        val normalDeviceCount: String? = null,
        val warningDeviceCount: String? = null,
        val monitorCount: String? = null,
        val normalMonitorCount: String? = null,
        val offlineMonitorCount: String? = null
)

/*
 * Holds a device's environment readings as nullable strings, with state defaulting to 0 and a
 * nullable Long time.
 */
package com.pelnevik.building.iot.data.protocol

data class CheckEnvironmentRealtimeData(
    val state:Int=0,
    val windSpeed: String? = null,
    val temperature: String? = null,
    val pm25: String? = null,
    val pm10: String? = null,
    val noise: String? = null,
    val humidity: String? = null,
    val deviceName: String? = null,
    val time: Long? = null,
)

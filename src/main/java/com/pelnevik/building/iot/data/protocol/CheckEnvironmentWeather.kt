/*
 * Holds the text for one weather entry: date, picture URL and temperature.
 */
package com.pelnevik.building.iot.data.protocol

data class CheckEnvironmentWeather(
    val dateInfo: String? = null,
    val picUrl: String? = null,
    val temperatureInfo: String? = null,
)

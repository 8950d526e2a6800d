/*
 * Keeps latitude and longitude as nullable strings rather than numbers.
 */
package com.pelnevik.building.common.bridge.protocol

data class LatLon(
    val latitude: String?,
    val longitude: String?
)

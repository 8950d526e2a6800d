/*
 * Pairs a Location address with LatLon coordinates, and both must be given and non-null.
 */
package com.pelnevik.building.common.bridge.protocol

data class HandlerLocation(
    val location: Location,
    val coords: LatLon
)

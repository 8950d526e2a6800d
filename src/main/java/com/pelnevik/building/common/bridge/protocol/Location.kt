/*
 * Holds just an address string, which may be null.
 */
package com.pelnevik.building.common.bridge.protocol

data class Location(
    val address: String?

)

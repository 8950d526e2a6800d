/*
 * Holds a count and an optional URL, defaulting to zero and null.
 */
package com.pelnevik.building.home.data.protocol

data class SupplierIndex(
        val count: Int = 0,
        val url: String? = null
)

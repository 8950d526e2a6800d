/*
 * Wraps a single history count, which is zero by default.
 */
package com.pelnevik.building.home.data.protocol

data class ConferenceCount(
    val historyCount: Int = 0
)

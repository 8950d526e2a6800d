/*
 * Wraps a single message count as a Long, zero when not supplied.
 */
package com.pelnevik.building.message.data.protocol

data class MessageCount(
    val count: Long = 0
)

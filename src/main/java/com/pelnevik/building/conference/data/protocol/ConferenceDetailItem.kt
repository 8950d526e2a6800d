/*
 * Holds nullable title and content plus integer type and status codes, defaulting to zero.
 */
package com.pelnevik.building.conference.data.protocol

data class ConferenceDetailItem(
    val title: String? = null,
    val content: String? = null,
    val type: Int = 0,
    val status: Int = 0
)

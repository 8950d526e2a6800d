/*
 * Holds meeting identifiers, status and timestamps; only createTime and creator are var, so only
 * they can change after construction.
 */
package com.pelnevik.building.conference.data.protocol

data class ConferenceMinuteItem(
    val meetingId: String? = null,
    val roomNumber: String? = null,
    val roomName: String? = null,
    val status: Int = 0,
    val startTime: Long = 0L,
    var createTime: Long = 0L,
    var creator: Long = 0L
)

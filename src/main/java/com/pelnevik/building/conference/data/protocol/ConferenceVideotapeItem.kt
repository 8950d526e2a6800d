/*
 * Carries one recorded conference entry. Every field has a default, so it can be built with no
 * arguments, and only checked can change after construction.
 */
package com.pelnevik.building.conference.data.protocol

data class ConferenceVideotapeItem(
    val vodId: Int = 0,
    val displayName: String? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val thumbnailUrl: String? = null,
    val transcriptionTxtFileUrl: String? = null,
    var checked: Boolean = false
)

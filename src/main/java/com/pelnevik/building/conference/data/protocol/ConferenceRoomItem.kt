/*
 * Describes a meeting room record read from JSON by Gson; SerializedName maps keys such as uuid
 * and state onto these property names, and unannotated fields use their own names as keys.
 */
package com.pelnevik.building.conference.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so any added property
 * must be a type that can be written to a Parcel.
 */
@Parcelize
data class ConferenceRoomItem(
    @SerializedName("uuid")
    val meetingId: String? = null,

    @SerializedName("meetingRoomNumber")
    val roomNumber: String? = null,

    val meetingName: String? = null,

    @SerializedName("state")
    val status: Int = 0,

    @SerializedName("createUserName")
    val creator: String? = null,

    @SerializedName("createUserId")
    val creatorId: String? = null,

    val isCreateUser: Int = 0,
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val hostPassword: String? = null,
    val meetingPassword: String? = null,
    val meetingIsOpen: Int = 0,
    val remarks: String? = null,
) : Parcelable

/*
 * Holds parameters attached to a message; every field is nullable and defaults to null.
 */
package com.pelnevik.building.message.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * Gson fills uuid from a JSON key named uuid or, as the alternate, rosterUuid.
 */
data class MessageParams(
    @SerializedName(alternate = ["rosterUuid"], value = "uuid")
    val uuid: String? = null,
    val type: Int? = null,
    val date: String? = null,
    val orgUuid: String? = null,
    val salaryFormUuid: String? = null,
)

/*
 * Wraps a nullable list of ServerConfigItem entries, and @Parcelize generates the code that writes
 * it to and reads it from a Parcel.
 */
package com.pelnevik.building.conference.data.protocol

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ServerConfig(
    val configs: List<ServerConfigItem>? = null
): Parcelable

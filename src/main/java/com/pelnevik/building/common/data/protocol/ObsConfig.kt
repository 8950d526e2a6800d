/*
 * Parcelable settings holding ak, sk, bucket and endPoint strings, each nullable and defaulting to
 * null.
 */
package com.pelnevik.building.common.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObsConfig(
    val ak: String? = null,
    val sk: String? = null,
    val bucket: String? = null,

    @SerializedName(value = "endPoint", alternate = ["endpoint"])
    val endPoint: String? = null,
) : Parcelable

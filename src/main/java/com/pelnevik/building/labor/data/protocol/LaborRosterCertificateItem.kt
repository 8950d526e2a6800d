/*
 * Holds one certificate record parsed by Gson, with the JSON keys certificateOrg and imageUrl
 * mapped onto the issuing and thumb properties.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Parcelize generates the Parcelable code, so an instance can be put into a Bundle or Intent.
 */
@Parcelize
data class LaborRosterCertificateItem(
    val certificateName: String? = null,
    val certificateIssueTime: Long = 0,
    val expiryTime: Long = 0,
    val certificateGrade: String? = null,
    @SerializedName("certificateOrg")
    val issuing: String? = null,
    @SerializedName("imageUrl")
    val thumb: String? = null,
    val isPermanentEffective: Int = 0
) : Parcelable

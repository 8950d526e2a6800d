/*
 * Holds one Gson-parsed training type whose SerializedName annotations map JSON keys such as uuid,
 * hour, fullMark and passMark onto differently named properties; every field defaults to null, and
 * Parcelize makes it Parcelable.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborTrainingType(
    @SerializedName("uuid")
    val typeId: String? = null,
    @SerializedName("name")
    val typeName: String? = null,
    @SerializedName("hour")
    val typeHour: String? = null,
    @SerializedName("fullMark")
    val totalScore: String? = null,
    @SerializedName("passMark")
    val passScore: String? = null,
    val content: String? = null,
    val time: Long? = null
) : Parcelable

/*
 * Holds one training record that Gson reads and that is passed around as a Parcelable: the
 * training's name, hours, full and pass marks, a person's score and details, and the related
 * organization.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborTrainingRecord(
    @SerializedName(value = "uuid")
    val recordId: String? = null,
    @SerializedName(value = "trainName")
    val typeName: String? = null,
    @SerializedName(value = "hour")
    val typeHour: String? = null,
    @SerializedName(value = "fullMark")
    val totalScore: String? = null,
    @SerializedName(value = "passMark")
    val passScore: String? = null,
    val score: String? = null,
    val time: Long? = null,
    val content: String? = null,
    val file: List<String>? = null,
    @SerializedName(value = "avatar", alternate = ["headUrl"])
    val avatar: String? = null,
    @SerializedName(value = "name")
    val personName: String? = null,
    val personType: String? = null,
    @SerializedName(value = "orgName", alternate = ["projectName"])
    val orgName: String? = null,
    @SerializedName(value = "workType", alternate = ["worktypeOrStationName"])
    val workType: String? = null,
    val isCurProject: Boolean = false,
) : Parcelable

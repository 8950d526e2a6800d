package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 劳务培训的劳务实体类
 */
@Parcelize
data class LaborTrainingLaborItem(
    @SerializedName(value = "uuid", alternate = ["rosterUuid"]) val laborId: String?=null,
    @SerializedName("projectUuid") val projectId: String?=null,
    @SerializedName(value = "avatar", alternate = ["headUrl"]) val avatar: String?=null,
    @SerializedName(value = "name") val personName: String?=null,
    val personType: String?=null,
    @SerializedName(
        value = "orgName",
        alternate = ["workTeamName", "projectName"]) val orgName: String?=null,
    @SerializedName(
        value = "workType",
        alternate = ["workTypeName", "worktypeName", "worktypeOrStationName"]) val workType: String?=null,
    val workingStatus: Int?=null,
    var score: String?=null,
    var time: Long?= System.currentTimeMillis(),
    var file: String?=null,
    var isChecked: Boolean = false,
) : Parcelable

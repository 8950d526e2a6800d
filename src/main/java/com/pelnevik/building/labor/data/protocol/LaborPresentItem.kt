package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 当前在场人员信息
 */
@Parcelize
data class LaborPresentItem(
    val uuid:String?=null,
    val projectUuid:String?=null,
    val name: String?=null,
    val hasAttendanceRecord: Boolean=false,
    val workTimeLength: String?=null,
    val isStaying: Boolean?=false,
    val avatar: String?=null,
    val personType: String?=null,
    val age: String?=null,
    val personTypeValue: String?=null,
    //劳务人员：工种；管理人员：岗位；
    @SerializedName( "worktypeOrStationName")
    val stationName: String?=null,

) : Parcelable

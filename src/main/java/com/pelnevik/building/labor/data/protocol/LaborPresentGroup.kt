/*
 * Holds one group's labor attendance figures, filled by Gson from JSON and passed between Android
 * components as a Parcelable.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson fills uuid from the uuid, code or projectUuid key, name from name or projectName, and
 * managerInfo from manager; fields absent from the JSON keep the defaults shown, such as type 2.
 */
@Parcelize
data class LaborPresentGroup(
    @SerializedName(value = "uuid", alternate = ["code", "projectUuid"]) val uuid: String? = null,
    @SerializedName(value = "name", alternate = ["projectName"]) val name: String? = null,
    val count: Int = 0,
    val attendanceCount: Int = 0,
    val stayingCount: Int = 0,
    val attendanceRate: String? = null,
    val isParent: Boolean = false,
    val type: Int = 2,
    @SerializedName("manager")
    var managerInfo: List<LaborPresentExtra>? = null,
    val foreman: List<LaborPresentExtra>? = null,
    val overAgeCount: Int = 0,
    val elderCount: Int = 0,
    val identityNumberExpiredCount: Int = 0,
    val blacklistCount: Int = 0,
    val projectLeaderName: String? = null,
) : Parcelable

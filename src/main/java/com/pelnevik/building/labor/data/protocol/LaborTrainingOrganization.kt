/*
 * Holds one node of an organization tree that Gson reads and that is passed around as a
 * Parcelable, with child nodes in orgList and the node's own labor roster.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson fills orgName from any of its three keys and orgList from orgList or children, so one shape
 * serves more than one JSON source.
 */
@Parcelize
data class LaborTrainingOrganization(
    @SerializedName(value = "uuid")
    val orgId: String? = null,
    @SerializedName(value = "orgName", alternate = ["workTeamName", "name"])
    val orgName: String? = null,
    val orgType: Int = 0,
    @SerializedName(value = "orgList", alternate = ["children"])
    val orgList: List<LaborTrainingOrganization>? = null,
    val rosterList: List<LaborTrainingLaborItem>? = null,
    var isChecked: Boolean = false,
) : Parcelable

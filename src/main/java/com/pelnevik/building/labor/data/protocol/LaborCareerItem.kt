/*
 * One career entry, parsed by Gson and passed as a Parcelable.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Each name field accepts either of two JSON keys, such as orgName or workTeamName.
 */
@Parcelize
data class LaborCareerItem(
	@SerializedName(value = "orgName", alternate = ["workTeamName"]) val orgName: String? = null,
	@SerializedName(
		value = "workType", alternate = ["worktypeOrStationName"]
	) val workType: String? = null,
	val workingStatus: Int? = null,
	val date: String? = null,
    var last: Boolean = false
) : Parcelable

/*
 * Groups a project's career entries for Gson parsing and Parcelable passing.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Gson reads list from the JSON key career, and last is the only field that can change after
 * construction.
 */
@Parcelize
data class LaborCareerGroup(
	val projectId: String? = null,
	val projectName: String? = null,
	val subtitle: String? = null,
	@SerializedName("career") val list: List<LaborCareerItem>? = null,
    var last: Boolean = false
) : Parcelable

/*
 * Parcelable project entry whose projectState comes from the state key and may be null.
 */
package com.pelnevik.building.home.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Only orgPathName is a var, so it alone can change after parsing.
 */
@Parcelize
data class HomeProjectItem(
    val projectId:String? = null,
    val projectName:String? = null,
    @SerializedName("state")
    val projectState:Int? = null,
    var orgPathName:String? = null,
    val tags: List<String>? = null,
):Parcelable {
}

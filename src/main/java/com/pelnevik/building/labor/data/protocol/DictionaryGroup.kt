package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 字典组
 */
@Parcelize
data class DictionaryGroup(
    @SerializedName(value = "list", alternate = ["worktypeList", "stationList"]) val list: List<DictionaryItem>? = arrayListOf(),
    val type: Int? = null,
    val value: String? = null
) : Parcelable

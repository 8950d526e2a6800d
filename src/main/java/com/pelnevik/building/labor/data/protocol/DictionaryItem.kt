package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 字典组-值
 */
@Parcelize
data class DictionaryItem(
    val uuid: String? = null,
    @SerializedName(value = "code", alternate = ["key"]) val code: String? = null,
    @SerializedName(value = "value", alternate = ["name"]) val value: String? = null,
    var shortValue: String? = null,
) : Parcelable

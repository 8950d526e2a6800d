/*
 * Holds a salary document's details, read from JSON by Gson and passed between Android components
 * as a Parcelable.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Alternate keys fill the same property, so "fileName" or "name" sets documentName; downloadId is
 * -1 unless set, and may change after parsing.
 */
@Parcelize
data class LaborSalaryDocument(
    @SerializedName("uuid")
    val documentId: String? = null,
    @SerializedName(value = "fileName", alternate = ["name"])
    val documentName: String? = null,
    @SerializedName(value = "fileUrl", alternate = ["url"])
    val documentPath: String? = null,
    @SerializedName("companyName")
    val orgName: String? = null,
    val createTime: Long? = null,
    var downloadId: Int = -1,
) : Parcelable

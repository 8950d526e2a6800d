/*
 * Holds one Gson-parsed training statistics row with every field nullable and defaulting to null;
 * the JSON key name fills typeName, and Parcelize makes the row Parcelable.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaborTrainingStatistics(
    @SerializedName("name")
    val typeName: String? = null,
    val totalHour: String? = null,
    val totalCount: Int? = null,
    val passCount: Int? = null,
    val unqualifiedCount: String? = null,
) : Parcelable

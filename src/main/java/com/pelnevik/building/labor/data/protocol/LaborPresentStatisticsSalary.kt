/*
 * One salary trend point, with a project count and amounts kept as strings, and a label read from
 * value, name or date keys.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

data class LaborPresentStatisticsSalary(
    val projectCount: Int = 0,
    val provideAmount: String? = null,
    val paidAmount: String? = null,
    @SerializedName(value = "value", alternate = ["name", "date"])
    val value: String? = null
)

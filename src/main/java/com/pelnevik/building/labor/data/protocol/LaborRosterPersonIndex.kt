/*
 * Person-list response: a total, people read from "personList" or "list", and extra organization
 * data.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

data class LaborRosterPersonIndex(
    val total: Int = 0,
    @SerializedName(
        value = "personList", alternate = ["list"]
    )
    val personList: MutableList<LaborRosterPersonItem>? = null,
    val extData: LaborRosterPersonExtra? = null
)

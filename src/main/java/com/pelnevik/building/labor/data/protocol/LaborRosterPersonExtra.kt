/*
 * Extra data sent with a person list, read from the "orgnationName" key.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

data class LaborRosterPersonExtra(
    @SerializedName("orgnationName")
    val organizationName: String? = null
)

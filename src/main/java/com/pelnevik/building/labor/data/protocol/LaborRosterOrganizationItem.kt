/*
 * Gson reads organization and work-team records from several response shapes into this one model;
 * counts default to zero when their keys are absent.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * Alternate names let one class read first-level, sub-level and work-team payloads; if an object
 * holds several matching keys, Gson keeps the last one parsed.
 */
data class LaborRosterOrganizationItem(
    @SerializedName("uuid")
    val orgId: String? = null,
    @SerializedName(
        value = "orgName", alternate = ["workTeamName", "name"]
    )
    val orgName: String? = null,
    val type: Int = 0,
    val orgType: Int = 0,
    @SerializedName(
        value = "managerTotal", alternate = ["firstManagerTotal", "subManagerTotal"]
    )
    val managerTotal: Int = 0,
    @SerializedName(
        value = "builderTotal", alternate = ["firstBuilderTotal", "subBuilderTotal"]
    )
    val builderTotal: Int = 0,
    @SerializedName(
        value = "orgPersonTotal", alternate = ["firstTotal", "subTotal", "total"]
    )
    val total: Int = 0,
    @SerializedName(
        value = "subCount", alternate = ["subOrgnationCount"]
    )
    val subCount: Int? = null,
    val tags: List<DictionaryItem>? = null
)

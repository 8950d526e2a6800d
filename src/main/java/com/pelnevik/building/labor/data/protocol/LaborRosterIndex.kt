/*
 * Models a roster index response read by Gson, grouping a review count, totals, the current
 * organization, and lists of organizations and people.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName
import com.dortanor.base.core.common.BaseMultiItemBean

/**
 * Each list accepts either of two JSON key names via alternate. Because every parameter has a
 * default, missing keys keep those defaults. personList is a var, so it can be replaced after
 * parsing. data starts as an empty mutable list.
 */
data class LaborRosterIndex(
    val underReviewCount: Int = 0,
    val countMap: LaborRosterCount? = null,
    @SerializedName("currentOrgnation")
    val currentOrganization: LaborRosterOrganizationItem? = null,
    @SerializedName(value = "firstOrgnationList", alternate = ["orgnationList"])
    val orgList: List<LaborRosterOrganizationItem>? = null,
    @SerializedName(value = "personList", alternate = ["personVoList"])
    var personList: List<LaborRosterPersonItem>? = null,
    val data: MutableList<BaseMultiItemBean<*>> = arrayListOf()
)

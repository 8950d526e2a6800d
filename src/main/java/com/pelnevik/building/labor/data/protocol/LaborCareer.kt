/*
 * Parcelable career record: a labor person plus a list of career groups, read from JSON.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates writeToParcel and CREATOR from the constructor properties.
 */
@Parcelize
data class LaborCareer(
    val laborId: String? = null, //劳务人员uuid
    @SerializedName("name") val laborName: String? = null,
    val personType: String? = null, //人员类型，1项目施工人员、2物业方项目人员
    val avatar: String? = null,
    @SerializedName("projectList") val list: List<LaborCareerGroup>? = null,//项目列表
) : Parcelable

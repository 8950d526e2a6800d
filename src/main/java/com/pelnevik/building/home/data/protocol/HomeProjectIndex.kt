/*
 * Parcelable wrapper with a project total plus organization and project lists, either of which may
 * be null.
 */
package com.pelnevik.building.home.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Gson fills total from projectTotal and organizationList from enterpriseOrgList.
 */
@Parcelize
data class HomeProjectIndex(
    @SerializedName("projectTotal")
    val total:Int = 0,
    @SerializedName("enterpriseOrgList")
    val organizationList: List<HomeOrganizationItem>? = null,
    val projectList:List<HomeProjectItem>? = null,
):Parcelable {

}

/*
 * Parcelable organization entry whose id and name Gson reads from the enterpriseOrgId and
 * enterpriseOrgName keys.
 */
package com.pelnevik.building.home.data.protocol

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Both counts default to zero when absent.
 */
@Parcelize
data class HomeOrganizationItem(
    @SerializedName("enterpriseOrgId")
    val enterpriseId:String? = null,
    @SerializedName("enterpriseOrgName")
    val enterpriseName:String? = null,
    val nextOrgCount:Int = 0,
    val projectCount:Int = 0,
):Parcelable {
}

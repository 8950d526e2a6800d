/*
 * Models one node of an organization tree, parcelable so it can travel in Android bundles and
 * intents.
 */
package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * isChecked is the one mutable field.
 */
@Parcelize
data class LaborOrganization(
    val orgId: String?=null,/*组织机构id*/
    val orgName: String?=null,/*组织机构名称*/
    val isParent: Boolean?=false,/*是否有子级*/
    val orgType: Int = 0,/*当前的组织机构类型：1为建设单位，2为施工总承包单位，3为专业分包单位，4为劳务分包单位，5为班组*/
    val remarks: String?=null,/*备注*/
    var isChecked: Boolean = false,/*是否被勾选*/
    val children:List<LaborOrganization>? = null,/*子列表*/
) : Parcelable

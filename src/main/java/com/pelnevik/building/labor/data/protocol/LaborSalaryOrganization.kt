package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 组织的层级关系
 */
@Parcelize
data class LaborSalaryOrganization(
    val orgId: String? = null,
    val orgName: String? = null,
    val orgType: Int = 0,
    val provideNumber: Int = 0,
    val children: List<LaborSalaryOrganization>? = null,  //子级的集合
    var isChecked: Boolean = false
) : Parcelable

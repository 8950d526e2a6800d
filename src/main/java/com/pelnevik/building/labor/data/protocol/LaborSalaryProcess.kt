package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 工资发放的审核列表数据
 */
@Parcelize
data class LaborSalaryProcess(

    val uuid: String? = null,
    val flowUuid: String? = null,
    val year: String? = null,
    val month: String? = null,
    val orgUuid: String? = null,
    val orgName: String? = null,
    var state: Int = 0,
    var stateValue: String? = null,

    val codeList: List<String>? = null

) : Parcelable

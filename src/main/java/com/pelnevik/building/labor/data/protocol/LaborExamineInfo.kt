/*
 * Holds one labor review record read by Gson; the alternate keys let this one class read payloads
 * that name fields either uuid, name, workType, orgName or rosterUuid, rosterName, workTypeName,
 * workTeamName.
 */
package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing status reads as 0, which the status comment maps to
 * rejected; isChecked is mutable selection state.
 */
data class LaborExamineInfo(
    /*用户id*/
    @SerializedName(value = "uuid", alternate = ["rosterUuid"]) val laborId: String? = null,
    /*状态：（待审核：1）（已通过：-1）（已拒绝：0）*/
    val status: Int = 0,
    /*头像*/
    @SerializedName("avatar") val headUrl: String? = null,
     /*姓名*/
     @SerializedName(value = "name", alternate = ["rosterName"]) val name: String? = null,
    /*工种*/
    @SerializedName(value = "workType", alternate = ["workTypeName", "worktypeName"]) val workType: String? = null,
    /*所属班组*/
    @SerializedName(value = "orgName", alternate = ["workTeamName"])  val orgName: String? = null,
    /*身份证*/
    val identityNumber: String? = null,
    /*申请时间*/
    @SerializedName("createTime") val applicantTime: Long = 0L,
    /*0: 班组长，1: 普通工人*/
    val personType: String? = null,
    /*普通工人1 管理人员2*/
    val type: Int? = null,
    /*是否在场在岗 0是在场在岗 1是缺岗*/
    val workingStatus: Int? = null,
    /*是否在场在岗 0是在场在岗 1是缺岗*/
    val oldWorkingStatus: Int? = null,
    /*是否被勾选 默认不勾选*/
    var isChecked: Boolean = false
)

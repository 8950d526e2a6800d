package com.pelnevik.building.labor.data.protocol

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 劳务人员
@Parcelize
data class LaborRosterPersonItem(
    // 劳务人员id
    @SerializedName(value = "uuid", alternate = ["rosterUuid"])
    val laborId: String? = null,
    // 所属项目id
    @SerializedName("projectUuid")
    val projectId: String? = null,
    // 人员头像
    @SerializedName(value = "avatar", alternate = ["headUrl"])
    val avatar: String? = null,
    // 人员名称
    @SerializedName("name")
    val personName: String? = null,
    // 人员类型
    val personType: String? = null,
    // 组织名称
    @SerializedName(value = "orgName", alternate = ["workTeamName", "projectName"])
    val orgName: String? = null,
    // 工种
    @SerializedName(value = "workType", alternate = ["workTypeName", "worktypeName", "worktypeOrStationName"])
    val workType: String? = null,
    // 在场状态
    val workingStatus: Int? = null,
    // 是否黑名单
    var isBlack: Boolean = false,
    //年龄
    var age: String? = null,
    // 录入日期
    var recordDate: Long? = null,
    // 原因
    var reason: String? = null,
    // 有效期
    var effectiveTerm: String? = null,
    // 证书名称
    val certificateName: String? = null,
    // 是否本项目 true:是 false或null:否
    val isCurProject: Boolean? = false,

    // 劳务合同协议
    var agreementUrl: String? = null,
    // 分包劳务合同
    var contractUrl: String? = null,
    // 结欠工资台账
    var unpaidWages: String? = null,

    // 入场协议
    var entryAgreement: String? = null,
    // 分包劳务合同
    var contractAttachment: String? = null,
    // 离场协议
    var departureAgreement: String? = null,
    // 是否勾选
    var isChecked: Boolean = false
) : Parcelable

package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * 花名册工资数据模型
 */
data class LaborRosterSalary(
    @SerializedName(value = "avatar", alternate = ["headUrl"])
    val avatar: String? = null,
    /** 姓名 */
    @SerializedName("name")
    val personName: String? = null,
    /** 人员类型 */
    val personType: String? = null,
    /** 单位名称/组织名称 */
    @SerializedName(value = "orgName", alternate = ["projectName", "workTeamName"])
    val orgName: String? = null,
    /** 工种 */
    @SerializedName(value = "workType", alternate = ["worktypeOrStationName"])
    val workType: String? = null,
    /** 是否为当前项目 */
    val isCurProject: Boolean = false,
    /** 工资明细列表 */
    @SerializedName("salaryDetailList")
    val recordList: List<LaborSalaryRecord>? = null
)

/*
 * Holds one project's detail record: identity, type and state codes with their display labels,
 * responsible people, schedule timestamps, participating companies, location, member users and a
 * list of detail items.
 */
package com.pelnevik.building.home.data.protocol

/**
 * Every property has a default, so an instance can be built with no arguments; startTime and
 * endTime fall back to 0 rather than null, and protectProjectId defaults to false. Only list is a
 * var, so it can be replaced after construction while the other properties keep their values.
 */
data class ProjectDetail(
    // 项目ID
    val projectId: String? = null,
    val code: String? = null,
    val name: String? = null,
    val enterpriseName: String? = null,

    // 项目简称
    val shortName: String? = null,
    val type: String? = null,
    val typeName: String? = null,
    val state: String? = null,
    val stateLabel: String? = null,
    // 负责人
    val responsibleUserName: String? = null,
    // 项目负责人
    val projectLeaderName: String? = null,
    // 是否运维项目
    val operationNature: String? = null,
    val operationNatureLabel: String? = null,

    // 项目开始时间
    val startTime: Long = 0,
    val endTime: Long = 0,

    // 项目立项时间
    val projectInitiationTime: Long? = null,
    // 项目完成百分比
    val projectCompletionPercent: String? = null,

    // 项目实际开工时间
    val realStartTime: Long? = null,
    // 项目实际完工时间
    val realEndTime: Long? = null,
    // 建设施工单位
    val constructCompany: String? = null,
    // 土建施工单位
    val buildCompany: String? = null,
    // 工程监理单位
    val supervisionCompany: String? = null,
    // 设计单位
    val designCompany: String? = null,
    // 勘察单位
    val surveyCompany: String? = null,
    // 所在区域
    val region: String? = null,
    // 项目所在地址
    val address: String? = null,
    // 纬度
    val latitude: String? = null,
    // 经度
    val longitude: String? = null,
    // 保护标记
    val protectProjectId: Boolean? = false,
    val users: List<ProjectUserItem>? = null,

    var list: List<ProjectDetailItem>? = null,
)

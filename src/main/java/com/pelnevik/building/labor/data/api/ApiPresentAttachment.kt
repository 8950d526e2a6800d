package com.pelnevik.building.labor.data.api

/**
 * 劳务人员上场考证 - 提交考证信息（证书）
 * @param rosterUuid 花名册id
 * @param projectUuid 项目id
 * @param attachmentUrl 附件地址
 * @param type 附件类型：1 安全教育证据 2 培训考试合格证 3 岗位证书 4 省市县推荐 5 七类证件照 6 其它证书
 */
data class ApiPresentAttachment(
    val rosterUuid: String? = null,
    val projectUuid: String? = null,
    val attachmentUrl: String? = null,
    val type: Int? = null,
)

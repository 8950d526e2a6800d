package com.pelnevik.building.home.data.protocol

/** 项目索引 */
data class EnterpriseProjectIndex(
    val detail: EnterpriseProjectDetail? = null,
    val roster: EnterpriseRosterDetail? = null,
    val iot: EnterpriseIot? = null,
    val inspection: List<EnterpriseInspectionItem>? = null
)

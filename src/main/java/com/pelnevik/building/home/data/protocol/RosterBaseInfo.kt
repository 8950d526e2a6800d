package com.pelnevik.building.home.data.protocol

//  劳务报名数据展示基本信息
data class RosterBaseInfo(
    val uuid: String? = null,
    val name: String? = null,
    val identityNumber: String? = null,
    val phone: String? = null,
    val msg: String? = null,
    val underReviewCount: Int = 0, //待审核
    val rejectCount: Int = 0, //已驳回
)

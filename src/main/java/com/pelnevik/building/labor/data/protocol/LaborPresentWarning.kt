package com.pelnevik.building.labor.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * 今日在场预警
 * blacklistCount     黑名单工人数量
 * overAgeCount   超龄工人数量
 * noAgreementCount   未签订劳动合同工人数量
 * certificateExpireCount 证书过期工人数量
 * elderCount  年老未离场工人数量
 * identityNumberExpiredCount 身份证过期工人数量
 * absenteeismConfig 连续旷工配置
 */
data class LaborPresentWarning(
    val blacklistCount: Int = 0, // 黑名单工人数量
    val identityNumberExpiredCount: Int = 0, // 身份证过期工人数量
    val elderCount: Int =0, // 年老未离场工人数量
    val overAgeCount: Int =0, // 超龄工人数量
    val certificateExpireCount: Int = 0, // 证书过期工人数量
    val noAgreementCount: Int = 0, // 未签订劳动合同工人数量
    @SerializedName("consecutiveAbsenteeismForStaying") val absenteeismConfig: ConsecutiveAbsenteeism? = null,// 连续旷工配置
)

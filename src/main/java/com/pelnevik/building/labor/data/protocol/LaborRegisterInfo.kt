package com.pelnevik.building.labor.data.protocol

/**
 * 工人注册信息
 * qrCodeUrl	二维码地址	string
 * registerUrl	注册地址	string
 * applyCount	申请注册数量	int
 */
data class LaborRegisterInfo(
    val qrCodeUrl: String? = null,
    val registerUrl: String? = null,
    val applyCount: Int = 0
)

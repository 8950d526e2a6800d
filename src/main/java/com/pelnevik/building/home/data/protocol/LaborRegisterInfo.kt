package com.pelnevik.building.home.data.protocol

/**
 * Not Parcelable, unlike the chart types. applyCount is 0 when absent; both URLs may be null.
 */
data class LaborRegisterInfo( //  扫码报名数据
    val qrCodeUrl: String? = null,//  二维码地址
    val registerUrl: String? = null,//  行动报名地址
    val applyCount: Int = 0, //  报名人数
)

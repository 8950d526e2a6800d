package com.pelnevik.building.common.data.protocol

/**
 * 活体检测结果，image 为检测通过的人脸图片
 */
data class CommonDetectBean(
    val image: String? = null
)

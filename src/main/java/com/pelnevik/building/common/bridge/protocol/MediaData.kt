package com.pelnevik.building.common.bridge.protocol

/**
 * Js 选择媒体参数：type 为 "video" 或 "image"，count 为最多选择数量，onlyCamera 为只拍摄
 */
data class MediaData(
    val type: String? = null,
    val count: Int? = null,
    val onlyCamera: Boolean? = null
)

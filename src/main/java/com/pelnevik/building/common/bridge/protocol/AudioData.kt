package com.pelnevik.building.common.bridge.protocol

//音频录制参数
data class AudioData(
    val minDuration: Int? = null, // 录制的最小时间
    val maxDuration: Int? = null // 录制的最大时间
)

/*
 * Holds a recording's duration, local path and optional cover URL; only url has no default, so
 * callers must always pass it.
 */
package com.pelnevik.building.common.bridge.protocol

data class HandlerAudio(
    val duration: String? = null, // 录音的时长
    val url: String?,  // 录音文件的临时路径（本地路径）
    val coverUrl: String? = null,
    )

/*
 * Pairs a video with its cover, each as a local file or URL, all optional.
 */
package com.pelnevik.building.common.data.protocol

import java.io.File

data class VideoInfo(
    val coverFile: File? = null,
    val videoFile: File? = null,
    val coverUrl: String? = null,
    val videoUrl: String? = null
)

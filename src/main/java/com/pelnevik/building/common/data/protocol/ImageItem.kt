/*
 * Image record where uri is required, while path and both ignore flags are optional, the flags
 * defaulting to false.
 */
package com.pelnevik.building.common.data.protocol

import android.net.Uri

data class ImageItem(
    val path: String? = null,
    val uri: Uri,
    val ignoreCopy: Boolean = false,
    val ignoreCompiler: Boolean = false
)

/*
 * Holds a picture's local path, width, height and data as nullable strings, all of which must be
 * passed.
 */
package com.pelnevik.building.common.bridge.protocol

data class HandlerPicture(
    val path: String?, // 本地资源路径，如/xxx/path.jpg
    val width: String?,
    val height: String?,
    val data:String?,
    )

/*
 * Reports the platform string, which defaults to a fixed value, along with version name and code
 * given as strings.
 */
package com.pelnevik.building.common.bridge.protocol

data class HandlerPlatform(
    val platform: String = "qz-android",
    val versionName: String,
    val versionCode: String
    )

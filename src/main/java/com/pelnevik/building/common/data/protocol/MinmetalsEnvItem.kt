/*
 * Holds a nullable name, url and integer state with no defaults, so Kotlin callers must pass all
 * three.
 */
package com.pelnevik.building.common.data.protocol

data class MinmetalsEnvItem(
    val name: String?,
    val url: String?,
    val state: Int?,
)

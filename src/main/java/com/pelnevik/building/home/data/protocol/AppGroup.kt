/*
 * Groups a nullable list of AppItem entries under an optional category name.
 */
package com.pelnevik.building.home.data.protocol

data class AppGroup(
    val categoryName: String? = null,
    val apps: List<AppItem>? = null
)

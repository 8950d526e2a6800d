/*
 * Describes one application entry with icon URLs, name and URL. iconRes defaults to -1, and the
 * three flags are kept as strings.
 */
package com.pelnevik.building.data.protocol

data class AppItem(
    val iconRes: Int = -1,
    val enableIconUrl: String? = null,
    val disableIconUrl: String? = null,
    val applicationName: String? = null,
    val applicationUrl: String? = null,
    val isOrigin: String? = null,
    val isEnabled: String? = null,
    val isPublic: String? = null
)

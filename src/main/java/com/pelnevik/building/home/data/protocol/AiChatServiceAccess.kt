/*
 * Holds a support flag and an optional chat URL, defaulting to false and null.
 */
package com.pelnevik.building.home.data.protocol

data class AiChatServiceAccess(
    val isSupportAiChatService: Boolean = false,
    val aiChatUrl: String? = null
)

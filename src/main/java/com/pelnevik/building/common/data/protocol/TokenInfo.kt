/*
 * Token pair plus projectId, the only mutable field, which can be set after creation.
 */
package com.pelnevik.building.common.data.protocol

data class TokenInfo(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    var projectId: String? = null,
)

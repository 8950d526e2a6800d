/*
 * Groups a user ID, auth token and URL scheme as three required non-null strings.
 */
package com.pelnevik.building.common.data.protocol

data class XiaoSaToken(
    val userId: String,
    val authToken: String,
    val urlScheme: String
)

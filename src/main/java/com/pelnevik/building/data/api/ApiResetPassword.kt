/*
 * Reset-password request whose fields all default to null, so any subset may be set.
 */
package com.pelnevik.building.data.api

data class ApiResetPassword(
    val phone: String? = null,
    val newPassword: String? = null,
    val verifyCode: String? = null
)

/*
 * Role entry with an optional id and display name, both nullable.
 */
package com.pelnevik.building.common.data.protocol

data class RoleItem(
    val roleId: String? = null,
    val roleName: String? = null,
)

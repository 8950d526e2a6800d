/*
 * Wraps an optional role list, where null and an empty list stay distinct.
 */
package com.pelnevik.building.common.data.protocol

data class UserRoleInfo(
    val roles: List<RoleItem>? = null
)

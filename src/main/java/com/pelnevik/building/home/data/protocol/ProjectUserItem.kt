/*
 * Nullable username and phone pair; only username can be reassigned.
 */
package com.pelnevik.building.home.data.protocol

data class ProjectUserItem(
    var username: String? = null,
    val phone: String? = null,
)

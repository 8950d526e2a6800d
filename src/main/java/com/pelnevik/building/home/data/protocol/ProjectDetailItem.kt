/*
 * Coordinates are held as strings, icon defaults to -1, and only title is a var.
 */
package com.pelnevik.building.home.data.protocol

data class ProjectDetailItem(
    var title: String? = null,
    val content: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val phone: String? = null,
    val icon: Int = -1
)

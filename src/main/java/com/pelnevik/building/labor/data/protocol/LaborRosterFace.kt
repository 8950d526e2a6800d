/*
 * Carries a face flag and an optional face image URL.
 */
package com.pelnevik.building.labor.data.protocol

data class LaborRosterFace(
    val isFace: Boolean = false,
    val faceUrl: String? = null
)

/*
 * Holds an NVR id and a count, both nullable; count defaults to 0.
 */
package com.pelnevik.building.iot.data.event

data class NvrCameraEvent(val nvrId: String? = null, val count: Int? = 0)

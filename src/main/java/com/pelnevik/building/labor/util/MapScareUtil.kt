/*
 * Maps a radius to a map zoom level, with wider radii zooming out; values outside 50..2000, such
 * as 30 or 5000, fall back to 16.
 */
package com.pelnevik.building.labor.util

import kotlin.jvm.JvmStatic

object MapScareUtil {

    /**
     * 半径对应的地图缩放级别
     */
    @JvmStatic
    fun zoomLevel(radius: Int): Float {
        return when (radius) {
            in 1000..2000 -> 14f
            in 500..999 -> 15f
            in 200..499 -> 16f
            in 100..199 -> 17f
            in 50..99 -> 18f
            else -> 16f
        }
    }

}

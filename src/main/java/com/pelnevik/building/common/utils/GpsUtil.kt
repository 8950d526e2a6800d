/*
 * Reports whether the device location setting is on, using LocationManagerCompat so older API
 * levels get the same answer.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * 定位开关
 */
object GpsUtil {

    /**
     * 系统位置信息开关是否打开
     */
    @JvmStatic
    fun isGpsOpen(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}

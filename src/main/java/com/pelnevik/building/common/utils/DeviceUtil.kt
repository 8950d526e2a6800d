/*
 * Reports whether the system string resource config_os_brand reads "harmony".
 */
package com.pelnevik.building.common.utils

import android.content.Context
import android.content.res.Resources

object DeviceUtil {
    //是否为鸿蒙操作系统
    fun isHarmony(context: Context): Boolean {
        // If the resource is absent, getIdentifier returns 0 and getString throws, which falls
        // into the catch and yields false.
        return try {
            val value = context.getString(
                Resources.getSystem().getIdentifier(
                    "config_os_brand", "string", "android"
                )
            )
            value == "harmony"
        } catch (e: Exception) {
            false
        }
    }
}

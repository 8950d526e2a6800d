package com.dortanor.base.core.utils

import android.app.Activity
import android.content.res.Resources
import androidx.core.view.WindowCompat

object BarUtils {
    /** The system status bar height in px, 0 when the platform does not say. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Light mode means dark status-bar icons on a light bar. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity, isLightMode: Boolean) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLightMode
    }
}

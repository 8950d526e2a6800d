/*
 * Converts between dp, sp and pixels using the display density, and reports the screen size in
 * pixels.
 */
package com.dortanor.base.core.ext

import android.content.Context

// Context dp2px
fun Context.dp2px(dpValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds non-negative results to the nearest pixel; for example,
    // 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * Same conversion under a distinct JVM name, for calls that pass the context first.
 */
@JvmName("dp2pxOf")
fun dp2px(context: Context, dpValue: Float): Int = context.dp2px(dpValue)

// Context px2dp
fun Context.px2dp(pxValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}


// Context sp2px
fun Context.sp2px(spValue: Float): Int {
    // scaledDensity includes the user's font scale, so sp results follow text size settings.
    val scale: Float = resources.displayMetrics.scaledDensity
    return (spValue * scale + 0.5f).toInt()
}


// Context px2sp
fun Context.px2sp(pxValue: Float): Int {
    val scale: Float = resources.displayMetrics.scaledDensity
    return (pxValue / scale + 0.5f).toInt()
}


// Context displayWidth
fun Context.displayWidth(): Int {
    return resources.displayMetrics.widthPixels
}

// Context displayHeight
fun Context.displayHeight(): Int {
    return resources.displayMetrics.heightPixels
}

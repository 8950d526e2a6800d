/*
 * Each method passes its Context as the receiver of an extension and returns that pixel value
 * unchanged.
 */
package com.pelnevik.building.common.utils

import android.content.Context
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px

/**
 * 屏幕尺寸换算，供 Java 调用（同 com.dortanor.base.core.ext 的 dp2px、displayWidth）
 */
object DisplayUtil {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = context.dp2px(dpValue)

    @JvmStatic
    fun getDisplayWidthPixels(context: Context): Int = context.displayWidth()
}

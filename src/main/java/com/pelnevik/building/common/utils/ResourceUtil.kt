package com.pelnevik.building.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * 资源工具
 */
object ResourceUtil {

    /**
     * 已按固有尺寸设置 bounds 的 Drawable，可直接用于 setCompoundDrawables
     */
    @JvmStatic
    fun getDrawableFromRes(context: Context, @DrawableRes resId: Int): Drawable? =
        ContextCompat.getDrawable(context, resId)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
}

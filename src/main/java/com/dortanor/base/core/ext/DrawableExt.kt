/*
 * Tints drawables given either a resource id or an instance, wrapping each with DrawableCompat so
 * that one tint list applies. The id-based variants return null when the id is non-positive or the
 * context is null.
 */
package com.dortanor.base.core.ext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.drawable.DrawableCompat

fun Int.tint(context: Context, @ColorInt tintColor: Int): Drawable? {
    return getDrawable(context)?.tint(tintColor)
}

/**
 * resId is resolved to a color first; a non-positive id resolves to 0, which gives a fully
 * transparent tint.
 */
fun Int.tintColorRes(context: Context, @ColorRes resId: Int): Drawable? {
    return getDrawable(context)?.tint(resId.getColor(context))
}

fun Int.tint(context: Context, colorStateList: ColorStateList): Drawable? {
    return getDrawable(context)?.tint(colorStateList)
}

fun Drawable.tint(colorStateList: ColorStateList): Drawable {
    // The returned wrapper, not the receiver, carries the tint, so callers must use the result.
    val wrappedDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(wrappedDrawable, colorStateList)
    return wrappedDrawable
}

fun Drawable.tint(@ColorInt tintColor: Int): Drawable {
    val wrappedDrawable = DrawableCompat.wrap(this)
    // A single color becomes a stateless list, so every state draws the same tint.
    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(tintColor))
    return wrappedDrawable
}

fun Drawable.tint(context: Context, @ColorRes tintColorResId: Int): Drawable {
    val wrappedDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(tintColorResId.getColor(context)))
    return wrappedDrawable
}

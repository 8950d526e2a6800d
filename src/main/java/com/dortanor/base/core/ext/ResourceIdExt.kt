/*
 * Looks up resource ids by name and type within the app's own package, and loads colors and
 * drawables from ids. Every name lookup goes through one private helper, which yields 0 when no
 * resource matches. The loaders return 0 or null for a null context or a non-positive id.
 */
package com.dortanor.base.core.ext

import android.content.Context
import android.graphics.drawable.Drawable

private fun Context.findResourceId(resourceName: String, defType: String): Int {
    // getIdentifier returns 0 when nothing matches, so callers must check for 0 before using the
    // id.
    return resources.getIdentifier(resourceName, defType, packageName)
}

fun Context.getStringId(resourceName: String): Int {
    return findResourceId(resourceName, "string")
}

fun Context.getColorId(resourceName: String): Int {
    return findResourceId(resourceName, "color")
}

fun Context.getDimenId(resourceName: String): Int {
    return findResourceId(resourceName, "dimen")
}

fun Context.getDrawableId(resourceName: String): Int {
    return findResourceId(resourceName, "drawable")
}

fun Context.getMipmapId(resourceName: String): Int {
    return findResourceId(resourceName, "mipmap")
}

fun Context.getLayoutId(resourceName: String): Int {
    return findResourceId(resourceName, "layout")
}

fun Context.getAnimId(resourceName: String): Int {
    return findResourceId(resourceName, "anim")
}

fun Context.getStyleId(resourceName: String): Int {
    return findResourceId(resourceName, "style")
}

fun Context.getIntegerId(resourceName: String): Int {
    return findResourceId(resourceName, "integer")
}

fun Context.getBoolId(resourceName: String): Int {
    return findResourceId(resourceName, "bool")
}

fun Context.getArrayId(resourceName: String): Int {
    return findResourceId(resourceName, "array")
}

fun Context.getAttrId(resourceName: String): Int {
    return findResourceId(resourceName, "attr")
}

fun Context.getId(resourceName: String): Int {
    return findResourceId(resourceName, "id")
}


/**
 * Int ext
 */
fun Int.getColor(context: Context?): Int {
    // Non-positive ids, such as the 0 from a failed name lookup, short-circuit to 0 without
    // touching resources.
    return if (context == null || this <= 0) {
        0
    } else {
        // Uses the theme-less getColor overload, so theme attributes in color resources are not
        // resolved.
        context.resources.getColor(this)
    }
}

fun Int.getDrawable(context: Context?): Drawable? {
    return if (context == null || this <= 0) {
        null
    } else {
        context.resources.getDrawable(this).apply {
            // Bounds are set to the minimum size so the drawable can be drawn or set as a compound
            // drawable without further setup.
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
}

// The callers also call these as plain functions, with the id first.
@JvmName("getColorOf")
fun getColor(id: Int, context: Context?): Int = id.getColor(context)

@JvmName("getDrawableOf")
fun getDrawable(id: Int, context: Context?): Drawable? = id.getDrawable(context)

/*
 * Sets visibility from a lambda and reads it back through a function and a property.
 */
package com.pelnevik.building.common.ext

import android.view.View

/**
 * predicate 为真时显示，否则 GONE
 */
fun View.visible(predicate: () -> Boolean = { true }) {
    // The default predicate makes visible() simply show the view; visible { list.isEmpty() } shows
    // it only for an empty list.
    visibility = if (predicate()) View.VISIBLE else View.GONE
}

/**
 * predicate 为真时 GONE，否则显示
 */
fun View.gone(predicate: () -> Boolean = { true }) {
    visibility = if (predicate()) View.GONE else View.VISIBLE
}

/**
 * predicate 为真时 INVISIBLE，否则显示
 */
fun View.invisible(predicate: () -> Boolean = { true }) {
    visibility = if (predicate()) View.INVISIBLE else View.VISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

val View.isVisible: Boolean
    /**
     * Without this JvmName the getter would compile to isVisible() and clash with the function
     * above.
     */
    @JvmName("isVisibleProperty") get() = visibility == View.VISIBLE

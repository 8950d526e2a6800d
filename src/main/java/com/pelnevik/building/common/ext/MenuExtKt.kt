/*
 * Helpers that recolour, retitle, hide or single out the items of an Android Menu by index.
 */
package com.pelnevik.building.common.ext

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu

fun Menu.changeColor(index: Int = 0, color: Int = Color.BLACK) {
    getItem(index).apply {
        val spannableString = SpannableString(title)
        // The span covers the whole current title, so the entire title takes the colour.
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            spannableString.length,
            0
        )
        title = spannableString
    }
}

fun Menu.changeTitle(index: Int = 0, title: String? = null) {
    getItem(index).apply {
        this.title = title
    }
}

/**
 * Plain-function form for callers that pass a menu; the JVM name keeps it from clashing with the
 * extension, which compiles to the same static signature.
 */
@JvmName("hideAllOf")
fun hideAll(menu: Menu) = menu.hideAll()

fun Menu.hideAll() {
    val count = size()
    for (i in 0 until count) {
        getItem(i).apply {
            isVisible = false
            isEnabled = false
        }
    }
}

/**
 * 显示 index 并隐藏其他
 */
fun Menu.visible(index: Int = 0) {
    val count = size()
    for (i in 0 until count) {
        getItem(i).apply {
            isVisible = i == index
            isEnabled = i == index
        }
    }
}

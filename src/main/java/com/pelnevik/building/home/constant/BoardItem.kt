/*
 * Integer codes for board cell layouts, numbered 1 to 3; header is the only value that is not a
 * width.
 */
package com.pelnevik.building.home.constant

object BoardItem {
    /**
     * 全屏占满
     */
    const val FULL = 1

    /**
     * 一半屏幕
     */
    const val HALF = 2

    /**
     * 标题
     */
    const val HEADER = 3
}

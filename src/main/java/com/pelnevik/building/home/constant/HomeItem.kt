package com.pelnevik.building.home.constant

/**
 * Codes 0 to 2 are item kinds. SPAN_COUNT is not a kind; it is the number of items per row.
 */
object HomeItem {
    /**
     * Banner轮播条
     * case 0:
     * Common & Header
     */
    const val BANNER = 0

    /**
     * App
     * case 1:
     * Common & Header
     */
    const val APP = 1

    /**
     * 空布局
     * case 2:
     * Common & Header
     */
    const val EMPTY = 2

    /**
     * 一排四个单项
     */
    const val SPAN_COUNT = 4
}

/*
 * Integer codes for how an item is rendered, from plain info through chart styles to alarm
 * details.
 */
package com.pelnevik.building.home.constant

object ItemType {
    /**
     * 基本信息
     */
    const val INFO = 0

    /**
     * 趋势折线
     */
    const val LINE = 1

    /**
     * 占比柱状
     */
    const val BAR = 2

    /**
     * 占比环形
     */
    const val PROGRESS = 3

    /**
     * 详情告警
     */
    const val ALARM = 4
    /**
     * Code 5 closes the run 0 to 5. No constant takes 6 or 7, and the next one is 8.
     */
    const val MONITOR = 5

    /**
     * 深基坑如八角形
     */
    const val DEEP_FOUNDATION_PIT = 8
}

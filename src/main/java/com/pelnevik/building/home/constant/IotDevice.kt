/*
 * Integer codes for IoT device categories 1 through 8, with 0 used as the all-data filter rather
 * than a category.
 */
package com.pelnevik.building.home.constant

/**
 * Codes run without gaps, so a new category would take 9. Renumbering an existing constant changes
 * the meaning of every place that used the old number.
 */
object IotDevice {
    /**
     * 全部数据
     */
    const val ALL = 0

    /**
     * 塔机
     */
    const val TOWER = 1

    /**
     * 升降机
     */
    const val LIFTER = 2

    /**
     * 卸料平台
     */
    const val DISCHARGING = 3

    /**
     * 环境
     */
    const val ENVIRONMENT = 4

    /**
     * 监控
     */
    const val MONITOR = 5

    /**
     * 高大模板
     */
    const val HIGH_FORMWORK = 6

    /**
     * 深基坑
     */
    const val DEEP_FOUNDATION_PIT = 7

    /**
     * 隧道
     */
    const val TUNNEL = 8
}

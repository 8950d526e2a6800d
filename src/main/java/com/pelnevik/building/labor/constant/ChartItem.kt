/*
 * Integer codes 0 to 4 naming chart kinds, including a salary line chart.
 */
package com.pelnevik.building.labor.constant

object ChartItem {
    /**
     * 折线图
     */
    const val LINE = 0
    /**
     * 柱状图
     */
    const val BAR = 1
    /**
     * 雷达图
     */
    const val RADAR = 2
    /**
     * 饼状图
     */
    const val PIE = 3
    /**
     * 工资统计
     */
    const val LINE_SALARY = 4
}

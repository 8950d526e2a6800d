package com.pelnevik.building.home.constant

/**
 * Chart codes 1 to 5. The comment on each one names the chart style it draws: Line, Bar or
 * Progress.
 */
object ChartItemType {
    /**
     * 出勤人数统计图 Line
     */
    const val ATTENDANCE = 1

    /**
     * 工种人数占比图 Bar
     */
    const val WORK_TYPE = 2

    /**
     * 年龄人数占比图 Bar
     */
    const val AGE = 3

    /**
     * 学历人数占比图 Bar
     */
    const val EDUCATION = 4

    /**
     * 工位人数占比图 Progress
     */
    const val STATION = 5
}

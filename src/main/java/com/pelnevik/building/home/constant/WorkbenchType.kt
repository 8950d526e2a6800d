/*
 * Integer codes 1 to 8 for workbench sections, from the labor board to project schedule
 * management.
 */
package com.pelnevik.building.home.constant

object WorkbenchType {
    /**
     * 劳动力看板
     */
    const val LABOR = 1

    /**
     * 物联设备监测
     */
    const val MONITOR = 2

    /**
     * 物联设备开展
     */
    const val SAFE = 3

    /**
     * 质量管理
     */
    const val QUALITY = 4

    /**
     * 视频综合管理
     */
    const val COMPREHENSIVE = 5

    /**
     * 报警处置
     */
    const val ALARM = 6

    /**
     * 积分排行
     */
    const val LEADER = 7

    /**
     * 项目进度管理
     */
    const val PROJECT_MANAGEMENT = 8
}

/*
 * Integer device-type codes 1 to 10, plus a lookup from a code to its Chinese display label.
 */
package com.pelnevik.building.iot.constant

object DeviceType {

    const val MONITOR_NVR = 1

    const val MONITOR_NORMAL = 2

    const val TOWER = 3

    const val LIFTER = 4

    const val DISCHARGING = 5

    const val ENVIRONMENT = 6

    const val HIGH_FORMWORK = 7

    const val DEEP_FOUNDATION_PIT = 8

    const val TUNNEL = 9

    const val INSPECTION_RECORDER = 10

    /**
     * Only the ten constants match; for example 4 gives "升降机", while 0, 11 or any other code falls
     * through to "未知".
     */
    fun getName(type: Int): String {
        return when (type) {
            MONITOR_NVR -> "视频监控-NVR"
            MONITOR_NORMAL -> "视频监控-普通"
            TOWER -> "塔吊"
            LIFTER -> "升降机"
            DISCHARGING -> "卸料平台"
            ENVIRONMENT -> "环境监测"
            HIGH_FORMWORK -> "高支模"
            DEEP_FOUNDATION_PIT -> "深基坑"
            TUNNEL -> "隧道监测"
            INSPECTION_RECORDER -> " 巡检记录仪"
            else -> "未知"
        }
    }
}

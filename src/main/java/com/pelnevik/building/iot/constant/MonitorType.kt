/*
 * Integer codes 1 to 5 naming the kind of a monitor; these numbers overlap DeviceType's codes.
 */
package com.pelnevik.building.iot.constant

/**
 * 监控类型
 */
object MonitorType {

    const val YS_NVR = 1

    const val LC_NVR = 2

    /**
     * 其他
     */
    const val OTHER = 3

    /**
     * 国标
     */
    const val GB = 4

    const val YM = 5
}

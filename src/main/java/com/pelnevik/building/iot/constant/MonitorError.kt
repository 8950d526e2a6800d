/*
 * Two integer result codes: 1 for success and a fixed negative value for errors.
 */
package com.pelnevik.building.iot.constant

object MonitorError {

    /**
     * 成功
     */
    const val SUCCESS = 1

    /**
     * 错误
     */
    const val ERROR = -10086
}

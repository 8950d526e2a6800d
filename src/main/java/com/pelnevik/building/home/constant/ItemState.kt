/*
 * Three item status codes, with 0 as the plain normal state.
 */
package com.pelnevik.building.home.constant

object ItemState {
    /**
     * 普通状态
     */
    const val NORMAL = 0

    /**
     * 待报警状态
     */
    const val ALARM = 1

    /**
     * 已离线状态
     */
    const val OFFLINE = 2
}

package com.pelnevik.building.common.constant

/**
 *    desc  : 跳转原生的路由类型
 */
object NativeType {

    /**
     * Route type for jumping to a native screen; 1 opens the paperless conference.
     */
    const val CONFERENCE = 1 //无纸化会议
}

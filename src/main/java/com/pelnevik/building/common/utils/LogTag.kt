/*
 * Constant log tag names, such as LogUtil.init's default tag.
 */
package com.pelnevik.building.common.utils

object LogTag {
    const val QING_ZHU = "QinZhu"
    const val OK_HTTP = "OkHttp"
}

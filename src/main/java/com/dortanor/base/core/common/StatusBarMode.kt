/*
 * Distinct integer codes 0 through 4 for selecting a status bar handling mode.
 */
package com.dortanor.base.core.common

/**
 * 状态栏模式
 */
object StatusBarMode {
    const val KITKAT = 0

    const val M = 1

    /**
     * 小米MIUI
     */
    const val MIUI = 2

    /**
     * 魅族Flyme
     */
    const val FLYME = 3

    /**
     * 其他机型
     */
    const val OTHERWISE = 4
}

/*
 * Maps a limit state code to a display label and a color resource.
 */
package com.pelnevik.building.iot.constant

import androidx.annotation.ColorRes
import com.pelnevik.building.iot.R

/**
 * 限位状态
 */
object LimitState {

    const val NORMAL = 1

    const val ALARM = 2

    const val WARN = 3

    /**
     * NORMAL has no branch of its own, so 1, null or an unknown code such as 7 all give "正常" here
     * and green in getColor.
     */
    fun getName(state: Int?) = when (state) {
        ALARM -> "一级预警"
        WARN -> "二级预警"
        else -> "正常"
    }

    @ColorRes
    fun getColor(state: Int?) = when (state) {
        ALARM -> R.color.common_color_red
        WARN -> R.color.common_color_yellow
        else -> R.color.common_color_green
    }
}

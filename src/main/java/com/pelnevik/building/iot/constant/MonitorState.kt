/*
 * Turns a monitor state code into a label, an icon drawable and a text color.
 */
package com.pelnevik.building.iot.constant

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.pelnevik.building.iot.R

/**
 * 监控状态
 */
object MonitorState {

    const val OFFLINE = 0

    const val ONLINE = 1

    const val ABNORMAL = 2

    /**
     * offlineLevel matters only for OFFLINE: getName(0, 2) gives "离线超过2天", getName(0) gives "离线",
     * getName(1, 2) still gives "在线"; null or unknown states read "异常".
     */
    fun getName(state: Int?, offlineLevel: Int? = null) = when (state) {
        OFFLINE -> {
            when (offlineLevel) {
                1 -> "离线不到2天"
                2 -> "离线超过2天"
                else -> "离线"
            }
        }

        ONLINE -> "在线"
        ABNORMAL -> "异常"
        else -> "异常"
    }

    @DrawableRes
    fun getIcon(state: Int?) = when (state) {
        OFFLINE -> R.drawable.iot_bg_check_index_offline
        ONLINE -> R.drawable.iot_bg_check_index_online
        else -> R.drawable.iot_bg_check_index_abnormal
    }

    @ColorRes
    fun getColor(state: Int?) = when (state) {
        // Only ABNORMAL is matched here, so a null or unknown state gets the abnormal label and
        // icon but the content color.
        ABNORMAL -> R.color.common_color_red
        else -> R.color.common_color_content
    }
}

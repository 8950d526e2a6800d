/*
 * Shared constants for the meeting detail screen: detail item kinds, numeric meeting status codes
 * with matching texts and colours, and a lookup from a status code to its text.
 */
package com.pelnevik.building.conference.constant

import android.graphics.Color

/**
 * 会议详情项
 */
object DetailItem {
    const val MINUTES = 1//查看会议纪要项目
    const val VIDEOTAPE = 2//查看会议录像
    const val STATUS = 3//显示状态

    /*会议状态*/
    const val STATUS_WAIT = 1
    const val STATUS_ONGOING = 2
    const val STATUS_COMPLETE = 3
    const val STATUS_WAIT_TEXT = "待开始"
    const val STATUS_ONGOING_TEXT = "进行中"
    const val STATUS_COMPLETE_TEXT = "已结束"

    val TITLE_COLOR = Color.rgb(30, 37, 63)

    val STATUS_WAIT_COLOR = Color.rgb(0, 113, 247)
    val STATUS_ONGOING_COLOR = Color.rgb(255, 148, 61)
    val STATUS_COMPLETE_COLOR = Color.rgb(148, 157, 191)

    /**
     * Only 2 and 3 are matched, so null, 1 or any unknown code such as 9 falls back to
     * STATUS_WAIT_TEXT.
     */
    fun statusName(status: Int?): String {
        return when (status) {
            STATUS_ONGOING -> STATUS_ONGOING_TEXT
            STATUS_COMPLETE -> STATUS_COMPLETE_TEXT
            else -> STATUS_WAIT_TEXT
        }
    }
}

/*
 * Binds each conference room row. It sets margins of 12 on both sides, with a top of 12 on the
 * first row and 6 on later rows. It formats the start and end times with a month-based pattern and
 * joins them with a hyphen. The status is mapped to a label and colour the same way as in the
 * detail list, alongside the room number, meeting name and creator.
 */
package com.pelnevik.building.conference.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.constant.DetailItem
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem
import com.dortanor.base.core.ext.setMargins

class ConferenceRoomAdapter(data: MutableList<ConferenceRoomItem>?) :
    BaseQuickAdapter<ConferenceRoomItem, BaseViewHolder>(R.layout.conference_layout_item_index_room,
        data) {
    override fun convert(helper: BaseViewHolder, item: ConferenceRoomItem) {
        //设置结果边距
        helper.itemView.setMargins(12f, top = if (helper.bindingAdapterPosition == 0) {
            // The first row sits 12 below the list top, and later rows gain 6 plus the previous
            // row's 6 bottom margin, for a gap of 12.
            12f
        } else {
            6f
        }, right = 12f, bottom = 6f)
        // Both ends use the same pattern, so the time column reads as start-end.
        val startTime = TimeFormatUtils.DATE_FORMAT_MONTH_SLANTING.timeFormat(item.startTime)
        val endTime = TimeFormatUtils.DATE_FORMAT_MONTH_SLANTING.timeFormat(item.endTime)
        helper.setText(R.id.tv_room_number, item.roomNumber)
            .setText(R.id.tv_status, when (item.status) {
                // Status 1 and 2 get their own label and colour, and every other value falls to
                // the third label and colour.
                1 -> "待开始"
                2 -> "进行中"
                else -> "已结束"
            })
            .setTextColor(R.id.tv_status, when (item.status) {
                1 -> DetailItem.STATUS_WAIT_COLOR
                2 -> DetailItem.STATUS_ONGOING_COLOR
                else -> DetailItem.STATUS_COMPLETE_COLOR
            })
            .setText(R.id.tv_title, item.meetingName)
            .setText(R.id.tv_user, item.creator)
            .setText(R.id.tv_time, "${startTime}-${endTime}")
    }
}

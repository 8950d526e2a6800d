/*
 * Lists tower crane running records. Each row shows hangWeight as its title, the record time to
 * the minute, and a divider below every row except the last.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckTowerRunningTime

/**
 * 工地监测-塔吊-运行数据
 */
class CheckRunningDataAdapter(data: MutableList<CheckTowerRunningTime>?) :
    BaseQuickAdapter<CheckTowerRunningTime, BaseViewHolder>(
        R.layout.iot_layout_item_check_tower_data, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CheckTowerRunningTime) {
        // A 10-digit time is taken as seconds and multiplied by 1000, so 1700000000 becomes
        // 1700000000000. Any other length is used as milliseconds.
        val time = if (item.time.toString().length == 10) {
            item.time * 1000
        } else {
            item.time
        }
        // The divider shows only while the position is below mData.size - 1. With 3 rows,
        // positions 0 and 1 show it and position 2 hides it.
        helper
            .setText(R.id.tv_title, item.hangWeight)
            .setText(
                R.id.tv_time,
                timeFormat(TimeFormatUtils.DATE_FORMAT_DATE_HOUR_MINUTE, time)
            )
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
    }

}

/*
 * Binds each analysis warning item to a list row, showing its message and its time formatted down
 * to the second.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckDataWarningItem

/**
 * 数据分析报警数据适配器
 */
class CheckDataAnalysisErrorAdapter(data: MutableList<CheckDataWarningItem>?) :
    BaseQuickAdapter<CheckDataWarningItem, BaseViewHolder>(
        R.layout.iot_layout_item_check_data_analysis_error, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CheckDataWarningItem) {
        // A time whose decimal text is exactly 10 digits is treated as seconds and scaled to
        // milliseconds, so 1700000000 becomes 1700000000000. Any other length, such as a 13-digit
        // value, goes to timeFormat unchanged.
        val time = if (item.time.toString().length == 10) {
            item.time * 1000
        } else {
            item.time
        }
        helper
            .setText(R.id.tv_error, item.msg)
            .setText(
                R.id.tv_time,
                timeFormat(TimeFormatUtils.DATE_FORMAT_SECOND, time)
            )
    }
}

/*
 * Lists tower crane lifting records. Each row shows the name with an on-duty label, a start-to-end
 * time range, a rounded avatar, and a divider below every row except the last.
 */
package com.pelnevik.building.iot.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckTowerRecordItem
import com.dortanor.base.core.ext.dp2px

/**
 * 工地监测-塔吊-吊装记录
 */
class CheckTowerRecordAdapter(data: MutableList<CheckTowerRecordItem>?) :
    BaseQuickAdapter<CheckTowerRecordItem, BaseViewHolder>(
        R.layout.iot_layout_item_check_tower_record, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CheckTowerRecordItem) {
        // A 10-digit start time is treated as seconds and scaled by 1000, so 1700000000 becomes
        // 1700000000000. Other lengths are used as they are.
        val startTime = if (item.startTime.toString().length == 10) {
            item.startTime * 1000
        } else {
            item.startTime
        }
        // The end time goes through the same check on its own, so a range may mix a seconds value
        // with a milliseconds value.
        val endTime = if (item.endTime.toString().length == 10) {
            item.endTime * 1000
        } else {
            item.endTime
        }

        // Both ends are formatted to date and hour and then joined as "start - end".
        val startTimeStr = timeFormat(
            TimeFormatUtils.DATE_FORMAT_DATE_HOUR,
            startTime
        )
        val endTimeStr = timeFormat(
            TimeFormatUtils.DATE_FORMAT_DATE_HOUR,
            endTime
        )
        // A null name becomes an empty string, so the row still shows the label " (在岗)".
        helper
            .setText(R.id.tv_name, "${item.name ?: ""} (在岗)")
            .setText(
                R.id.tv_time, "$startTimeStr - $endTimeStr"
            )
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
        // The avatar has corners of 6dp, converted to pixels. The roster avatar drawable is passed
        // as the placeholder image.
        helper.getView<ImageView>(R.id.iv_avatar)
            .loadRound(item.avatar, mContext.dp2px(6F), R.drawable.common_ic_roster_labor_avatar)
    }
}

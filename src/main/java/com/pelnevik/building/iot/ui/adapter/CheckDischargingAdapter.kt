/*
 * Binds each discharging platform item to a card that shows the device name, a monitor state, the
 * running time, today's and the historical load, and over-limit counts. MonitorState supplies the
 * state's text, color and icon from the same state value.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.data.protocol.CheckDischargingItem
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.setMargins

/**
 * 工地监测-卸料平台
 */
class CheckDischargingAdapter(data: MutableList<CheckDischargingItem>?) :
    BaseQuickAdapter<CheckDischargingItem, BaseViewHolder>(
        R.layout.iot_layout_item_check_discharging, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CheckDischargingItem) {
        // The first card gets a top margin of 4. Later cards use -2 above and below, which pulls
        // neighbouring cards closer together. The sides stay at 4.
        helper.itemView.setMargins(4F, if (helper.bindingAdapterPosition == 0) 4F else -2F, 4F, -2F)
        helper.setText(R.id.tv_title, item.deviceName)
            .setText(R.id.tv_state, MonitorState.getName(item.state))
            .setTextColor(R.id.tv_state, MonitorState.getColor(item.state).getColor(mContext))
            .setImageResource(R.id.iv_state, MonitorState.getIcon(item.state))
            .setText(R.id.tv_running_time, item.runTime)
            .setText(R.id.tv_today_count, "${item.todayLoad}kg")
            .setText(R.id.tv_history_count, "${item.historyLoad}kg")
            .setText(R.id.tv_today_limit_count, item.todayOverCount)
            .setText(R.id.tv_history_limit_count, item.historyOverCount)
    }
}

/*
 * Binds each tower crane item to a card. MonitorState drives the text, color and icon of the
 * running state, and LimitState drives the text and color of the limiter. The card also shows the
 * running time, today's and the historical hang counts, and over-limit counts.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.LimitState
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.data.protocol.CheckTowerItem
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.setMargins

/**
 * 工地监测-塔吊
 */
class CheckTowerAdapter(data: MutableList<CheckTowerItem>?) :
    BaseQuickAdapter<CheckTowerItem, BaseViewHolder>(
        R.layout.iot_layout_item_check_tower, data
    ) {
    override fun convert(helper: BaseViewHolder, item: CheckTowerItem) {
        // The first card gets a top margin of 4. Later cards use -2 above and below so that
        // consecutive cards overlap their spacing. The sides stay at 4.
        helper.itemView.setMargins(4F, if (helper.bindingAdapterPosition == 0) 4F else -2F, 4F, -2F)
        helper.setText(R.id.tv_title, item.deviceName)
            .setText(R.id.tv_state, MonitorState.getName(item.state))
            .setTextColor(R.id.tv_state, MonitorState.getColor(item.state).getColor(mContext))
            .setImageResource(R.id.iv_state, MonitorState.getIcon(item.state))
            .setText(R.id.tv_running_time, item.runTime)
            .setText(R.id.tv_today_count, item.todayHangCount.toString())
            .setText(R.id.tv_history_count, item.historyHangCount.toString())
            .setText(R.id.tv_limit, LimitState.getName(item.limiterState))
            .setTextColor(
                R.id.tv_limit,
                LimitState.getColor(item.limiterState).getColor(mContext)
            )
            .setText(R.id.tv_today_limit_count, item.todayOverCount.toString())
            .setText(R.id.tv_history_limit_count, item.historyOverCount.toString())
    }
}

/*
 * Binds one alarm cell in the grid of the type 4 card in IotMonitorAdapter. The title and count
 * are hidden together when the title is null or empty, and a null value shows "-". The item's
 * state picks both text colors and decides whether iv_bg is shown.
 */
package com.pelnevik.building.home.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.WorkbenchDataItem

class IotMonitorAlarmAdapter(data: MutableList<WorkbenchDataItem>?) :
    BaseQuickAdapter<WorkbenchDataItem, BaseViewHolder>(R.layout.home_layout_item_iot_alarm_item, data) {

    companion object {
        /**
         * Alpha 153 of 255 makes the LIGHT_RED and GRAY variants about 60 percent opaque.
         */
        val RED = Color.rgb(0xFF, 0x00, 0x00)
        val LIGHT_RED = Color.argb(153, 0xFF, 0x00, 0x00)
        val GRAY = Color.argb(153, 0x1E, 0x25, 0x3F)
        val BLACK = Color.rgb(0x1E, 0x25, 0x3F)
    }

    override fun convert(helper: BaseViewHolder, item: WorkbenchDataItem) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_count, item.value ?: "-")
            .setVisible(R.id.tv_title, !item.title.isNullOrEmpty())
            .setVisible(R.id.tv_count, !item.title.isNullOrEmpty())
            .setVisible(R.id.iv_bg, item.state == 1)
            .setTextColor(R.id.tv_count, when (item.state) {
                1 -> RED
                2 -> GRAY
                else -> BLACK
            })
            .setTextColor(R.id.tv_title, when (item.state) {
                1 -> LIGHT_RED
                else -> GRAY
            })
    }
}

/*
 * Renders device rows with the device name and an online or offline state, shown as both a label
 * and an icon.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.dortanor.base.core.ext.setMargins

/**
 * 设备列表
 */
class LaborDeviceAdapter(
    data: MutableList<LaborDeviceItem>?
) :
    BaseQuickAdapter<LaborDeviceItem, BaseViewHolder>(R.layout.labor_layout_item_device, data) {

    override fun convert(helper: BaseViewHolder, item: LaborDeviceItem) {
        // Only the first row gets a top margin of 12, which sets the list off from the content
        // above it; every other row gets 0, so reused views don't keep the first row's gap.
        helper.itemView.setMargins(
            0f,
            if (helper.bindingAdapterPosition == 0) 12f else 0f,
            0f,
            0f
        )
        // A state of 1 shows online, and any other non-null value shows offline. A null state
        // hides both the label and the icon. The divider shows on every row except the last.
        helper.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_state, if (item.state == 1)  "在线" else "离线")
            .setGone(R.id.tv_state, item.state != null)
            .setGone(R.id.iv_state, item.state != null)
            .setImageResource(
                R.id.iv_state,
                if (item.state == 1) R.drawable.labor_ic_device_state_online else R.drawable.labor_ic_device_state_offline
            )
            .setGone(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
    }


}

/*
 * Reuses the monitor row binding with a two-column layout, then replaces the margins based on each
 * item's grid position.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.dortanor.base.core.ext.setMargins

class MonitorGridIndexAdapter(data: MutableList<MonitorItem>?) : MonitorIndexAdapter(data, R.layout.iot_layout_item_monitor_multiple) {
    override fun convert(helper: BaseViewHolder, item: MonitorItem) {
        // Called first so the margins set below replace the ones the parent applied.
        super.convert(helper, item)
        val isLeft = helper.bindingAdapterPosition % 2 == 0
        val isTop = helper.bindingAdapterPosition < 2
        // Even positions form the left column and positions 0 and 1 form the top row. Position 3
        // gets -2, 0, 4, -2.
        helper.itemView.setMargins(if (isLeft) 4f else -2f, if (isTop) 4f else 0f, if (isLeft) -2f else 4f, -2f)
    }
}

/*
 * Binds wire rope rows with a name, a code and a one-character badge, and registers edit and
 * delete as child-click targets.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.WireRopeItem
import com.dortanor.base.core.ext.setMargins

class DeviceSteelAdapter(data: MutableList<WireRopeItem>?) : BaseQuickAdapter<WireRopeItem, BaseViewHolder>(R.layout.iot_layout_item_device_steel, data) {
    override fun convert(helper: BaseViewHolder, item: WireRopeItem) {
        // As in the device list, the first row gets a top margin of 4 and later rows get -2.
        helper.itemView.setMargins(4f, if (helper.bindingAdapterPosition == 0) 4f else -2f, 4f, -2f)
        helper
            .setText(R.id.tv_title, item.name)
            .setText(R.id.tv_sn, item.code)
            .addOnClickListener(R.id.tv_edit)
            .addOnClickListener(R.id.tv_delete)
            .setBackgroundRes(R.id.iv_icon, if (item.type == 1) R.drawable.iot_bg_device_monitor else R.drawable.iot_bg_device_lifter)
            .setText(R.id.iv_icon, if (item.type == 1) "主" else "副")
    }
}

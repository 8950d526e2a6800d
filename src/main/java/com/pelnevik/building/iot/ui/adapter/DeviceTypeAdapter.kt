/*
 * Lists device type names, one per row.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.DeviceTypeItem

class DeviceTypeAdapter(data: MutableList<DeviceTypeItem>?) : BaseQuickAdapter<DeviceTypeItem, BaseViewHolder>(R.layout.iot_layout_item_device_type, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceTypeItem) {
        // The divider shows under every row but the last, and setVisible keeps a hidden divider's
        // space. With three items, rows 0 and 1 show it.
        helper.setText(R.id.tv_title, item.name)
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
    }
}

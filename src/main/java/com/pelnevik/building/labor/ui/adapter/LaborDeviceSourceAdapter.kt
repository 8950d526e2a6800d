/*
 * Lists signal sources as checkbox rows. Each item's isRelate field is its checked flag, with 1
 * meaning checked and 0 meaning unchecked.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborDeviceSignal

/**
 * 设备筛选-信号源
 */
class LaborDeviceSourceAdapter(data: MutableList<LaborDeviceSignal>?) :
    BaseQuickAdapter<LaborDeviceSignal, BaseViewHolder>(
        R.layout.labor_layout_item_device_source,
        data
    ) {

    /**
     * This is true when no item has isRelate equal to 0, so an empty list counts as all checked.
     * Values other than 0 and 1 don't block it.
     */
    val isAllChecked: Boolean get() = mData.find { it.isRelate == 0 } == null

    /**
     * Overwrites the flag on every item, then redraws all rows.
     */
    fun setAllChecked(checked: Boolean) {
        mData.forEach {
            it.isRelate = if (checked) 1 else 0
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LaborDeviceSignal) {
        helper.setText(R.id.tv_title, item.signalName)
            .setImageResource(
                R.id.iv_cb,
                if (item.isRelate == 1) R.drawable.labor_ic_device_screen_cb_p else R.drawable.labor_ic_device_screen_cb_n
            )
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
    }


}

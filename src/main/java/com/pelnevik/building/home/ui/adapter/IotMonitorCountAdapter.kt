/*
 * Binds one tile of a monitoring count grid: the item's resId is passed as the left drawable of
 * the title, the title text is set, and a null count shows as "0".
 */
package com.pelnevik.building.home.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.IotMonitorCountItem
import com.dortanor.base.core.ext.setDrawableRelative

class IotMonitorCountAdapter(data: MutableList<IotMonitorCountItem>?) :
    BaseQuickAdapter<IotMonitorCountItem, BaseViewHolder>(R.layout.home_layout_item_iot_monitor_tab_count, data) {
    override fun convert(helper: BaseViewHolder, item: IotMonitorCountItem) {
        val tv: TextView = helper.getView(R.id.tv_title)
        tv.setDrawableRelative(
            left = item.resId
        )
        tv.setText(item.title)

        helper.setText(R.id.tv_count, item.count ?: "0")
    }
}

/*
 * Binds device status rows. Types 0, 5 and 8 each have their own layout, and every type takes the
 * same IotMonitorDeviceItem payload. Each row shows the device name and its online, offline and
 * warning counts, with "0" standing in for null. Type 5 rows also show an extra offline count.
 */
package com.pelnevik.building.home.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.IotMonitorDeviceItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.setDrawableRelative

class IotMonitorDeviceAdapter(data: MutableList<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.home_layout_item_iot_monitor_type_device)
        addItemType(5, R.layout.home_layout_item_iot_monitor_type_monitor)
        addItemType(8, R.layout.home_layout_item_iot_monitor_type_pit)
    }

    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<*>) {
        val data: IotMonitorDeviceItem = multiItem.data as IotMonitorDeviceItem
        val tv: TextView = helper.getView(R.id.tv_type)
        tv.setDrawableRelative(
            right = if (data.deviceType in 1..5) {
                R.drawable.home_ic_iot_monitor_tab_item_arrow
            } else -1
        )
        helper.setText(R.id.tv_type, data.deviceName)
            .setText(R.id.tv_online_count, data.onlineNum ?: "0")
            .setText(R.id.tv_offline_count, data.offlineNum ?: "0")
            .setText(R.id.tv_abnormal_count, data.warnNum ?: "0")
        // Only type 5 binds the extra offline count; the other types leave tv_offline_other_count
        // untouched.
        if (helper.itemViewType == 5) {
            helper.setText(R.id.tv_offline_other_count, data.offlineOverNum ?: "0")
        }
    }
}

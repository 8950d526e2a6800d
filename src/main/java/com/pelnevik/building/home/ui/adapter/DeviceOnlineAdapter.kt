/*
 * Binds each EnterpriseIotDeviceItem to a row of the IoT progress layout, showing the project name
 * and its online rate formatted by DecimalUtil.percentUnit; the adapter keeps no state between
 * rows.
 */
package com.pelnevik.building.home.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceItem

/**
 * 设备在线率
 */
class DeviceOnlineAdapter(data: List<EnterpriseIotDeviceItem>?) :
    BaseQuickAdapter<EnterpriseIotDeviceItem, BaseViewHolder>(
        R.layout.home_layout_item_iot_progress_item,
        data
    ) {
    /**
     * Runs for each bound row; onlineRate is converted to Float first because that is the type
     * passed to percentUnit.
     */
    override fun convert(helper: BaseViewHolder, item: EnterpriseIotDeviceItem) {
        helper.setText(R.id.tv_title, item.projectName)
            .setText(
                R.id.tv_percent,
                DecimalUtil.percentUnit(item.onlineRate.toFloat())
            )
    }
}

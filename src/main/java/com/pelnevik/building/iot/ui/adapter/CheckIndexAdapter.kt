/*
 * Builds the monitoring home list, where each device summary row shows a type name and an icon, a
 * total, and abnormal, online and offline counts. Both private lookups switch on the same
 * deviceType codes, 3 to 6, so a new device type must be added to both lookups to get a title and
 * an icon.
 */
package com.pelnevik.building.iot.ui.adapter

import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckDeviceItem
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.setMargins

/**
 * 工地监测 首页
 */
class CheckIndexAdapter(data: MutableList<CheckDeviceItem>?) :
    BaseQuickAdapter<CheckDeviceItem, BaseViewHolder>(R.layout.iot_layout_item_check_index, data) {

    override fun convert(helper: BaseViewHolder, item: CheckDeviceItem) {
        // The first row gets a top margin of 4. Later rows use -2 above and below to tighten
        // spacing, and the sides stay at 4.
        helper.itemView.setMargins(4F, if (helper.bindingAdapterPosition == 0) 4F else -2F, 4F, -2F)
        helper
            .setText(R.id.tv_title, getDeviceTypeName(item.deviceType))
            .setImageResource(R.id.iv_thumb, getDeviceIcon(item.deviceType))
            .setText(R.id.tv_count, "（总数：${item.totalCount}）")
            .setText(R.id.tv_abnormal, item.abnormalCount.toString())
            .setText(R.id.tv_online, item.onlineCount.toString())
            .setText(R.id.tv_offline, item.offlineCount.toString())
            .setTextColor(
                R.id.tv_abnormal, if (item.abnormalCount > 0) {
                    // The abnormal count turns red only when it is above zero. A count of 0 keeps
                    // the normal title color.
                    R.color.common_color_red.getColor(mContext)
                } else {
                    R.color.common_color_title.getColor(mContext)
                }
            )
    }

    /**
     * Any code other than 3 to 6 gives an empty title.
     */
    private fun getDeviceTypeName(deviceType: Int): String {
        return when (deviceType) {
            3 -> "塔吊"
            4 -> "升降机"
            5 -> "卸料平台"
            6 -> "环境监测"
            else -> ""
        }
    }

    /**
     * Any code other than 3 to 6 returns -1 in place of a drawable id.
     */
    @DrawableRes
    private fun getDeviceIcon(deviceType: Int): Int {
        return when (deviceType) {
            3 -> R.drawable.iot_ic_device_check_tower
            4 -> R.drawable.iot_ic_device_check_lifter
            5 -> R.drawable.iot_ic_device_check_discharging
            6 -> R.drawable.iot_ic_device_check_environment
            else -> -1
        }
    }
}

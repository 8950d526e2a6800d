/*
 * Binds DeviceItem rows, picking a tag background and the visible action buttons from the numeric
 * type; taps on the buttons go to the adapter's child-click listener.
 */
package com.pelnevik.building.iot.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.DeviceType
import com.pelnevik.building.iot.data.protocol.DeviceItem
import com.dortanor.base.core.ext.setMargins

class DeviceIndexAdapter(data: MutableList<DeviceItem>?) : BaseQuickAdapter<DeviceItem, BaseViewHolder>(R.layout.iot_layout_item_device_index, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceItem) {
        // The top margin is 4 on the first row and -2 on every later row.
        helper.itemView.setMargins(4f, if (helper.bindingAdapterPosition == 0) 4f else -2f, 4f, -2f)
        // Types 1 to 9 count as nested; type 10 and unknown types fall outside, so they get
        // neither edit nor delete.
        val nested = item.type in 1..9
        val isMonitor = item.type == 1

        // setGone shows the view when the flag is true. Type 1 shows the count, both manage
        // buttons with monitor labels, and delete. Type 5 shows the manage buttons with the other
        // labels, and delete. Type 3 shows edit and delete.
        helper
            .setText(R.id.tv_title, item.name)
            .setBackgroundRes(R.id.tv_tag, getBackgroundByType(item.type))
            .setText(R.id.tv_tag, DeviceType.getName(item.type))
            .setGone(R.id.tv_count, isMonitor)
            .setText(R.id.tv_count, "关联摄像头：${item.cameraCount}")
            .setGone(R.id.tv_camera_manage, isMonitor || item.type == 5)
            .setText(R.id.tv_camera_manage, if (isMonitor) "摄像头管理" else "钢缆管理")
            .setGone(R.id.tv_nvr_manage, isMonitor || item.type == 5)
            .setText(R.id.tv_nvr_manage, if (isMonitor) "编辑NVR" else "编辑")
            .setGone(R.id.tv_edit, !isMonitor && nested && item.type != 5)
            .setGone(R.id.tv_delete, nested)
            .addOnClickListener(R.id.tv_delete)
            .addOnClickListener(R.id.tv_edit)
            .addOnClickListener(R.id.tv_camera_manage)
            .addOnClickListener(R.id.tv_nvr_manage)
    }

    /**
     * 根据设备类型获取背景
     */
    private fun getBackgroundByType(type: Int): Int {
        // Types 1 and 2 share the monitor background, 10 reuses the background of 5, and any other
        // value falls back to monitor.
        return when (type) {
            1, 2 -> R.drawable.iot_bg_device_monitor
            3 -> R.drawable.iot_bg_device_tower
            4 -> R.drawable.iot_bg_device_lifter
            5 -> R.drawable.iot_bg_device_discharging
            6 -> R.drawable.iot_bg_device_environment
            7 -> R.drawable.iot_bg_device_high_formwork
            8 -> R.drawable.iot_bg_device_deep_foundation_pit
            9 -> R.drawable.iot_bg_device_tunnel
            10 -> R.drawable.iot_bg_device_discharging
            else -> R.drawable.iot_bg_device_monitor
        }
    }
}

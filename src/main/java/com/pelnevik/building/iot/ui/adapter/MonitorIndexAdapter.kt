/*
 * Binds monitor rows: a thumbnail, a name, a status text with a matching icon, and a project type
 * badge. State and offline level pick the status; projectType picks the badge text, background and
 * visibility. Subclasses can pass another layout and adjust margins after calling convert.
 */
package com.pelnevik.building.iot.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.constant.MonitorState
import com.pelnevik.building.iot.data.protocol.MonitorItem
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.ext.setMargins

open class MonitorIndexAdapter(
    data: MutableList<MonitorItem>?, layoutResId: Int = R.layout.iot_layout_item_monitor_single
) : BaseQuickAdapter<MonitorItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MonitorItem) {
        val isFirst = helper.bindingAdapterPosition == 0
        // The first row gets a top margin of -6 and later rows get 0.
        helper.itemView.setMargins(6f, if(isFirst) -6f else 0f, 6f, -4f)
        val iconView = helper.getView<ImageView>(R.id.iv_thumb)
        iconView.loadRound(item.thumb, 0)
        helper.setText(R.id.tv_title, item.name)

        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        // The text comes from MonitorState and the icon from getStatusIcon, both keyed on the same
        // state and offline level.
        tvStatus.text = MonitorState.getName(item.state, item.offlineLevel)
        tvStatus.setDrawableRelative(getStatusIcon(item.state, item.offlineLevel))

        val typeView = helper.getView<TextView>(R.id.iv_icon)
        typeView.text = getTypeLabel(item.projectType)
        typeView.setBackgroundResource(getTypeIcon(item.projectType))
        // The badge shows for projectType 2 and above; a type of 5 or higher shows it with empty
        // text on the tower background.
        typeView.visible {
            isNestedProject(item)
        }
    }

    /**
     * 是否是嵌套项目
     */
    private fun isNestedProject(item: MonitorItem): Boolean {
        // A null projectType counts as 0, so it is not nested.
        return (item.projectType ?: 0) >= 2
    }

    /**
     * 获取状态图标
     */
    private fun getStatusIcon(state: Int?, offlineLevel: Int?): Int {
        // State 1 is online and 2 is abnormal; 0 is offline unless offlineLevel is 2. A null or
        // unknown state shows abnormal, and state 0 with level 2 also gives the abnormal icon.
        return when (state) {
            1 -> R.drawable.iot_ic_monitor_state_online
            2 -> R.drawable.iot_ic_monitor_state_abnormal
            0 -> when (offlineLevel) {
                1 -> R.drawable.iot_ic_monitor_state_offline
                2 -> R.drawable.iot_ic_monitor_state_abnormal
                else -> R.drawable.iot_ic_monitor_state_offline
            }

            else -> R.drawable.iot_ic_monitor_state_abnormal
        }
    }

    /**
     * 获取类型标签
     */
    private fun getTypeLabel(projectType: Int?): String {
        // Values other than 2, 3 and 4, including null, give an empty label.
        return when (projectType) {
            2 -> "父项目"
            3 -> "子项目"
            4 -> "标段项目"
            else -> ""
        }
    }

    /**
     * 获取类型图标
     */
    private fun getTypeIcon(projectType: Int?): Int {
        return when (projectType) {
            2 -> R.drawable.iot_bg_device_monitor
            3 -> R.drawable.iot_bg_device_lifter
            4 -> R.drawable.iot_bg_device_tower
            else -> R.drawable.iot_bg_device_tower
        }
    }
}

/*
 * Shows attendance records in a mixed list. Type 0 items carry a String section title and type 1
 * items carry a record. Record rows take their card shape from the item's own firstItem and
 * lastItem flags rather than from list position, so each section can form its own grouped card.
 * The closing bottom margin, however, goes only to the last row of all the data. Each record shows
 * the formatted time, an in/out icon, a device icon and name, and registers avatar taps as child
 * clicks.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins

class LaborRosterAttendanceAdapter(data: MutableList<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.labor_layout_item_attendance_index)
        addItemType(1, R.layout.labor_layout_item_attendance_roster)
    }

    /**
     * Ignores a null RecyclerView and any later RecyclerView once one is attached, so repeated
     * bind calls do not rebind the adapter.
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null && this.recyclerView == null) {
            super.bindToRecyclerView(recyclerView)
        }
    }

    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<*>) {
        // Compares against the last data index without a header offset. For example, with 10
        // items, only position 9 gets the bottom margin.
        val isEnd = helper.bindingAdapterPosition == data.size - 1

        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.tv_title, multiItem.data as? String)
            }

            1 -> {
                // This is a hard cast, so a type 1 bean whose data is not a
                // LaborAttendanceRecordItem throws a ClassCastException.
                val item = multiItem.data as LaborAttendanceRecordItem
                val isStart = item.firstItem
                val lastItem = item.lastItem
                helper.itemView.setBackgroundResource(pickItemBackground(isStart, lastItem))
                helper.itemView.setMargins(12f, 0f, 12f, if (isEnd) 12f else 0f)

                val timeText = TimeFormatUtils.DATE_FORMAT_DATE_HOUR.timeFormat(item.recordTime)
                // Only inOrOut == 1 gets the "in" icon. Any other value, including null, gets the
                // "out" icon.
                val inOrOutIcon =
                    if (item.inOrOut == 1) R.drawable.labor_ic_attendance_type_in else R.drawable.labor_ic_attendance_type_out
                // Device type 3 replaces the device name with fixed text. The icon comes from the
                // mapping shared with LaborAttendanceRecordAdapter.
                val deviceName = if (item.deviceType == 3)"系统自动清场" else item.deviceName
                helper.setText(R.id.tv_time, timeText)
                    .setVisible(R.id.v_line, lastItem.not())
                    .setImageResource(R.id.iv_in_out, inOrOutIcon)
                    .setImageResource(R.id.iv_type, LaborAttendanceRecordAdapter.formatDeviceTypeIcon(item.deviceType))
                    .setText(R.id.tv_type_name, deviceName)
                    .addOnClickListener(R.id.iv_avatar)

                helper.getView<ImageView>(R.id.iv_avatar).loadRound(item.avatar, mContext.dp2px(6f))
            }
        }
    }


    /**
     * Both flags give a single-row card, first-only gives the rounded top, last-only gives the
     * rounded bottom, and neither gives the plain middle piece.
     */
    private fun pickItemBackground(isStart: Boolean, isEnd: Boolean): Int {
        return when {
            isStart && isEnd -> R.drawable.labor_bg_present_index_item_single
            isStart -> R.drawable.labor_bg_present_index_item_top
            isEnd -> R.drawable.labor_bg_present_index_item_bottom
            else -> R.drawable.labor_bg_present_index_item_center
        }
    }
}

/*
 * Binds attendance records as card rows showing the worker, time, in/out direction, device icon
 * and label, organisation, person type, station and a rounded avatar. The organisation, station
 * and avatar views are child click targets for the host's listener. The companion maps device
 * types to icons, so other code can use the same mapping.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins

/**
 * 考勤记录
 */
class LaborAttendanceRecordAdapter(data: List<LaborAttendanceRecordItem>?) :
    BaseQuickAdapter<LaborAttendanceRecordItem, BaseViewHolder>(
        R.layout.labor_layout_item_attendance_record,
        data
    ) {

    /**
     * The base adapter rejects a second bind, so the call is skipped when no view is given or one
     * is already bound, and repeated calls do no harm.
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null && getRecyclerView() == null) {
            super.bindToRecyclerView(recyclerView)
        }
    }

    override fun convert(helper: BaseViewHolder, item: LaborAttendanceRecordItem) {
        helper.itemView.setBackgroundResource(R.drawable.labor_bg_present_index_item_single)
        helper.itemView.setMargins(12F, 0F, 12F, 12F)

        val newTime = TimeFormatUtils.DATE_FORMAT_DATE_HOUR.timeFormat(item.recordTime)
        // Only inOrOut 1 shows the entry icon; any other value, such as 0 or 2, shows the exit
        // icon.
        val typeIcon = if (item.inOrOut == 1) {
            R.drawable.labor_ic_attendance_type_in
        } else {
            R.drawable.labor_ic_attendance_type_out
        }

        // deviceType 3 replaces the device name with the fixed automatic-clearance label, and
        // formatDeviceTypeIcon gives it the leave icon.
        val deviceName = if (item.deviceType == 3) {
            "系统自动清场"
        } else {
            item.deviceName
        }

        helper.setText(R.id.tv_title, item.laborName)
            .setText(R.id.tv_time, newTime)
            .setImageResource(R.id.iv_in_out, typeIcon)
            .setImageResource(R.id.iv_type, formatDeviceTypeIcon(item.deviceType))
            .setText(R.id.tv_type_name, deviceName)
            .setText(R.id.tv_organization, item.orgName ?: "")
            .setGone(R.id.tv_person_type, !item.personType.isNullOrEmpty())
            .setText(R.id.tv_person_type, item.personType ?: "")
            .setGone(R.id.tv_work_type, !item.stationName.isNullOrEmpty())
            .setText(R.id.tv_work_type, item.stationName ?: "")
            .addOnClickListener(R.id.tv_organization)
            .addOnClickListener(R.id.tv_work_type)
            .addOnClickListener(R.id.iv_avatar)

        helper.getView<ImageView>(R.id.iv_avatar).loadRound(
            item.avatar,
            mContext.dp2px(6F),
        )
    }

    companion object {
        /**
         * 设备类型对应的图标
         */
        fun formatDeviceTypeIcon(deviceType: Int) = when (deviceType) {
            1 -> R.drawable.labor_ic_attendance_type_device
            2 -> R.drawable.labor_ic_attendance_type_mobile
            // Types 3 and 4 share the leave icon, and unknown types fall back to the type-1 device
            // icon.
            4, 3 -> R.drawable.labor_ic_attendance_type_leave
            5 -> R.drawable.labor_ic_attendance_type_mini_app
            else -> R.drawable.labor_ic_attendance_type_device
        }
    }
}

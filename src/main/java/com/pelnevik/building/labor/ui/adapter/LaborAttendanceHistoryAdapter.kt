/*
 * Binds attendance history rows with the worker name, the formatted record time and an avatar, and
 * draws a divider under every row except the last.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult
import com.pelnevik.building.common.ext.load
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R

/**
 * 考勤记录
 */
class LaborAttendanceHistoryAdapter(data: List<MultiFaceDetectResult>?) :
    BaseQuickAdapter<MultiFaceDetectResult, BaseViewHolder>(
        R.layout.labor_layout_item_attendance_history,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: MultiFaceDetectResult) {
        helper.setText(R.id.tv_username, item.laborName)
            .setText(R.id.tv_time, TimeFormatUtils.getTime(item.recordTime))
            .setVisible(R.id.v_line, helper.bindingAdapterPosition != mData.size - 1)
        // The default man icon is passed to load together with headUrl.
        helper.getView<ImageView>(R.id.iv_avatar).load(item.headUrl, R.drawable.base_core_ic_sex_man)
    }
}

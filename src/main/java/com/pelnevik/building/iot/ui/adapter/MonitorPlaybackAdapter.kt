/*
 * Lists device recording segments as start-end time rows and highlights the one that equals the
 * current video set by the caller.
 */
package com.pelnevik.building.iot.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.iot.R
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.setMargins
import com.videogo.openapi.bean.EZDeviceRecordFile

class MonitorPlaybackAdapter(data: MutableList<EZDeviceRecordFile>?) : BaseQuickAdapter<EZDeviceRecordFile, BaseViewHolder>(R.layout.iot_layout_item_monitor_playback, data) {
    private var currentVideo: EZDeviceRecordFile? = null

    /**
     * Rebinds every row so that both the old and the new highlighted rows update.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentVideo(currentVideo: EZDeviceRecordFile?) {
        this.currentVideo = currentVideo
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: EZDeviceRecordFile) {
        helper.itemView.setMargins(-2f, -2f, -2f, (-2).toFloat())

        // A row matches when both its start and stop times equal those of the current video; with
        // no current video, nothing matches.
        val checked = item.startTime == currentVideo?.startTime && item.stopTime == currentVideo?.stopTime
        val dateFormat = TimeFormatUtils.DATE_FORMAT_DATE_HOUR_MINUTE
        val startTime = timeFormat(dateFormat, item.startTime.timeInMillis)
        val endTime = timeFormat(dateFormat, item.stopTime.timeInMillis)

        // setVisible hides the shadow and the icon while keeping their space. Checked rows get
        // white text and the others get the content color.
        helper
            .setVisible(R.id.iv_back_shadow, checked)
            .setVisible(R.id.iv_back_icon, checked)
            .setText(R.id.tv_time, "${startTime}-${endTime}")
            .setTextColor(R.id.tv_time, if (checked) Color.WHITE else R.color.common_color_content.getColor(mContext))
    }
}

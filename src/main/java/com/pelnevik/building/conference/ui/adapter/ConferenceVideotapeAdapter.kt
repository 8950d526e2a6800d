/*
 * Shows recorded meeting items as list rows with a title, a start-end time range, a duration and a
 * rounded thumbnail. The isModify flag switches every row between normal mode, where the share
 * icon is visible and its clicks go to the adapter's child-click listener, and edit mode, where a
 * checkbox icon takes its place. Selection is kept in each item's checked flag, which selectedIds
 * reads back.
 */
package com.pelnevik.building.conference.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem
import com.pelnevik.building.conference.widget.util.CommonTime

class ConferenceVideotapeAdapter(data: MutableList<ConferenceVideotapeItem>?) : BaseQuickAdapter<ConferenceVideotapeItem, BaseViewHolder>(R.layout.conference_layout_item_videotape, data){
    /**
     * Setting this always refreshes every row so that each one rebinds in the new mode. Turning it
     * off also clears checked on all items first.
     */
    var isModify = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            if(!value) data.forEach { it.checked = false }
            notifyDataSetChanged()
        }

    /**
     * Ids come back in list order. If nothing is checked, the list is empty.
     */
    fun selectedIds():List<Int>{
        return data.filter { it.checked }.map { it.vodId }.toList()
    }

    override fun convert(helper: BaseViewHolder, item: ConferenceVideotapeItem) {
        val startTime = TimeFormatUtils.DATE_FORMAT_MONTH_SLANTING.timeFormat(item.startTime)
        val endTime = TimeFormatUtils.DATE_FORMAT_MONTH_SLANTING.timeFormat(item.endTime)
        // The duration is the time difference divided by 1000 with integer division; for example,
        // a start of 1000 and an end of 91000 pass 90 to formatTime.
        helper.setGone(R.id.iv_share, !isModify)
            .addOnClickListener(R.id.iv_share)
            .setText(R.id.tv_title, item.displayName)
            .setText(R.id.tv_time, "${startTime}-${endTime}")
            .setText(R.id.tv_duration, CommonTime.formatTime((item.endTime-item.startTime)/1000))


        helper.setGone(R.id.iv_cb, isModify)
        helper.setImageResource(R.id.iv_cb, if(item.checked) R.drawable.common_ic_cb_checked else R.drawable.common_ic_cb_normal)
        if(!isModify){
            // Leaving edit mode clears the selection of every row, so checks don't
            // come back on re-entry.
            item.checked=false
        }
        helper.getView<ImageView>(R.id.iv_thumb).loadRound(item.thumbnailUrl, 0)
    }
}

/*
 * Binds each minute row to a single layout. The first row gets a top margin of 12 and later rows
 * get 6, with a bottom margin of 6 on every row.
 */
package com.pelnevik.building.conference.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem
import com.dortanor.base.core.ext.setMargins

class ConferenceMinuteAdapter(data: MutableList<ConferenceMinuteItem>?) :
    BaseQuickAdapter<ConferenceMinuteItem, BaseViewHolder>(R.layout.conference_layout_item_minute,
        data) {
    override fun convert(helper: BaseViewHolder, item: ConferenceMinuteItem) {
        //设置结果边距
        helper.itemView.setMargins(0f, top = if (helper.bindingAdapterPosition == 0) {
            // Between two rows, 6 bottom plus 6 top gives a gap of 12, which matches the first
            // row's offset from the top.
            12f
        } else {
            6f
        }, right = 0f, bottom = 6f)
        helper.setText(R.id.tv_title, "防疫工作方案讨论")
            .setText(R.id.tv_user, "张三")
            .setText(R.id.tv_time, "02/11 09:30-02/11 10:30")
    }
}

/*
 * Binds one person entry in the nested grid of a present-list card: a label whose color marks
 * placeholder entries, and a call icon whose click the parent adapter handles.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborPresentExtra
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.displayWidth

class LaborPresentItemAdapter(
    data: MutableList<LaborPresentExtra>?,
    private val isTeam: Boolean = false,
    private val column: Int = 2
) : BaseQuickAdapter<LaborPresentExtra, BaseViewHolder>(
    R.layout.labor_layout_item_present_item,
    data
) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: LaborPresentExtra) {
        val context = mContext!!
        val isEmpty = item.isEmpty
        holder.getView<TextView>(R.id.tv_director)
            .apply {
                // Team rows show only the name; other rows show station and name joined by a
                // full-width colon, with "-" for either missing part.
                text = if (isTeam) item.name else (item.station ?: "-") + "：" + (item.name ?: "-")
                setTextColor(Color.parseColor(if (isEmpty) "#FF943D" else "#4B5680"))
                // Width is split evenly across columns; e.g. a 1080 px screen where dp2px(88f) is
                // 264 and column is 2 allows 408 px per label.
                maxWidth = (context.displayWidth() - context.dp2px(if (isTeam) 164f else 88f)) / column
            }

        holder.setVisible(R.id.iv_call_phone, !item.phone.isNullOrEmpty())
            .addOnClickListener(R.id.iv_call_phone)
    }
}

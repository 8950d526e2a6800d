/*
 * Binds pinned message items, showing a title, a release date formatted with DATE_FORMAT_DATE and
 * a thumbnail with rounded corners.
 */
package com.pelnevik.building.message.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.message.R
import com.pelnevik.building.message.data.protocol.TopItem
import com.dortanor.base.core.ext.dp2px

/**
 * 顶置消息 适配器
 */
class TopIndexAdapter(data: MutableList<TopItem>?) :
    BaseQuickAdapter<TopItem, BaseViewHolder>(R.layout.message_layout_item_top_index, data) {

    override fun convert(helper: BaseViewHolder, top: TopItem) {
        // The divider shows on every row except the last, e.g. rows 0 and 1 of three.
        helper.setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
        // The corner radius is 8 converted from dp to pixels for the current screen.
        helper.getView<ImageView>(R.id.iv_thumb).loadRound(top.imageUrl, mContext.dp2px(8f))
        helper.setText(R.id.tv_title, top.title)
            .setText(R.id.tv_time, TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(top.releaseTime))
    }
}

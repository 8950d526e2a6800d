/*
 * Binds message items to cards: sets margins by position, picks a team icon, fills the texts,
 * formats the creation time, toggles the thumbnail and detail views, shows a read or unread
 * marker, and loads the picture when there is one.
 */
package com.pelnevik.building.message.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.load
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.message.R
import com.pelnevik.building.message.data.protocol.MessageItem
import com.dortanor.base.core.ext.setMargins

class MessageIndexAdapter(data: MutableList<MessageItem>?) :
    BaseQuickAdapter<MessageItem, BaseViewHolder>(R.layout.message_layout_item_message_index, data) {


    override fun convert(helper: BaseViewHolder, item: MessageItem) {
        // Only the first card has no top margin, so 12f gaps appear between cards but not above
        // the list.
        helper.itemView.setMargins(
            left = 12f,
            top = if (helper.bindingAdapterPosition == 0) 0f else 12f,
            right = 12f,
            bottom = 0f
        )

        // Only teamType "1" maps to the project icon; any other value, including null, falls to
        // the enterprise icon.
        val icon = when (item.teamType) {
            "1" -> R.drawable.message_ic_index_team_project // 项目团队
            else -> R.drawable.message_ic_index_team_enterprise
        }

        // Only isRead equal to 1 counts as read; 0 or any other value shows the unread icon.
        helper.setImageResource(R.id.iv_project_type, icon)
            .setText(R.id.tv_project_name, item.title)
            .setText(R.id.tv_title, item.subTitle)
            .setText(R.id.tv_content, item.content)
            .setGone(R.id.iv_thumb, !item.pictureUrl.isNullOrEmpty())
            .setGone(R.id.v_line, item.isShowDetails)
            .setGone(R.id.tv_detail, item.isShowDetails)
            .setText(R.id.tv_time, TimeFormatUtils.DATE_FORMAT_MONTH_SLANTING.timeFormat(item.createTime))
            .setImageResource(
                R.id.iv_read_state,
                if (item.isRead == 1) R.drawable.message_ic_index_item_read else R.drawable.message_ic_index_item_unread
            )

        // Runs only for a non-null URL; an empty string still reaches load.
        item.pictureUrl?.let {
            val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
            ivThumb.load(it)
        }
    }
}

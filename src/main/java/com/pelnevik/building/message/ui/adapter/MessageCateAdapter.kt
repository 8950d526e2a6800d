/*
 * Binds message categories to checkable items, checking the one whose type equals the adapter's
 * type field and giving the first and last items outer margins.
 */
package com.pelnevik.building.message.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.message.R
import com.pelnevik.building.message.data.protocol.MessageCate
import com.dortanor.base.core.ext.setMargins

/**
 * 消息中心类别适配器
 */
class MessageCateAdapter(data: MutableList<MessageCate>?) :
    BaseQuickAdapter<MessageCate, BaseViewHolder>(R.layout.message_layout_item_message_cate, data) {

    /**
     * 类型
     */
    var type: String? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // Rebinds every row so both the old and the new selection update their checked state.
            notifyDataSetChanged()
        }


    override fun convert(helper: BaseViewHolder, message: MessageCate) {
        helper.setText(R.id.rb_all, message.name)
            .setChecked(R.id.rb_all, type == message.type)

        // For a single item both flags are true, so it gets 6f on both sides.
        val leftSpace = helper.bindingAdapterPosition == 0
        val rightSpace = helper.bindingAdapterPosition == mData.size - 1

        helper.itemView.setMargins(
            left = if (leftSpace) 6f else 0f,
            top = 0f,
            right = if (rightSpace) 6f else 0f,
            bottom = 0f
        )
    }
}

/*
 * Binds the rows of a conference detail list, where each row's view type selects one of six
 * layouts registered in init. For every row, convert first applies the shared formatting: a bottom
 * margin and divider state chosen by whether the row is last, and the title. Number rows also
 * register a click on their copy icon. Status rows turn the numeric status into a label and
 * colour, and all other rows show their content text in the title colour.
 */
package com.pelnevik.building.conference.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.conference.R
import com.pelnevik.building.conference.constant.DetailItem
import com.pelnevik.building.conference.data.protocol.ConferenceDetailItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.setMargins

class ConferenceDetailAdapter(data: MutableList<BaseMultiItemBean<ConferenceDetailItem>>?) : BaseMultiItemQuickAdapter<BaseMultiItemBean<ConferenceDetailItem>, BaseViewHolder>(
    data
) {
    /**
     * These view-type values must match the item type carried by each BaseMultiItemBean, or the
     * row falls outside the registered layouts.
     */
    companion object {
        const val ITEM = 0//子项
        const val NUMBER = 1//会议号
        const val STATUS = 2//会议状态
        const val TITLE = 3//标题
        const val REMARK = 4//说明
        const val ARROW = 5//对话框
    }

    init {
        addItemType(TITLE, R.layout.conference_layout_item_detail_title)
        addItemType(NUMBER, R.layout.conference_layout_item_detail_number)
        addItemType(STATUS, R.layout.conference_layout_item_detail_status)
        addItemType(ITEM, R.layout.conference_layout_item_detail_item)
        addItemType(REMARK, R.layout.conference_layout_item_detail_remark)
        addItemType(ARROW, R.layout.conference_layout_item_detail_arrow)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<ConferenceDetailItem>) {
        //计算最后一个
        val last = helper.bindingAdapterPosition == (mData.size - 1)
        //设置最后一个下边距
        helper.itemView.setMargins(0f, 0f, 0f, bottom = if (last) {
            // Only the final row gets 8 of bottom margin: with five rows, the row at position 4
            // equals size - 1.
            8f
        } else {
            0f
        })
        //设置分割线显示
        helper.getView<View>(R.id.v_line)?.invisible { !last }
        //设置标题
        helper.getView<TextView>(R.id.tv_title)?.text = item.data.title
        // This is nullable because not every registered layout contains tv_content.
        val contentView = helper.getView<TextView?>(R.id.tv_content)
        //会议号
        if (helper.itemViewType == NUMBER) {
            //会议号
            helper.addOnClickListener(R.id.iv_copy)
        }
        //会议状态
        if (helper.itemViewType == STATUS) {
            //会议状态
            contentView?.text = when (item.data.status) {
                // Status 1 and 2 have their own labels, and any other value, including 0, gets the
                // third label; NUMBER rows take the else branch below and show their content.
                1 -> "待开始"
                2 -> "进行中"
                else -> "已结束"
            }
            //设置颜色
            contentView?.setTextColor(
                when (item.data.status) {
                    // The colour uses the same three-way split as the label, so a label and its
                    // colour always change together.
                    1 -> DetailItem.STATUS_WAIT_COLOR
                    2 -> DetailItem.STATUS_ONGOING_COLOR
                    else -> DetailItem.STATUS_COMPLETE_COLOR
                }
            )
        } else {
            //设置显示内容
            contentView?.text = item.data.content
            //设置颜色
            contentView?.setTextColor(DetailItem.TITLE_COLOR)
        }
    }
}

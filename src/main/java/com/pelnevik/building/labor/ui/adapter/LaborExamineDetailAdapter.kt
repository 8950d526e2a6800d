/*
 * Binds a mixed list of review-detail rows into header, text, photo, empty and certificate
 * layouts, picked by view types 1 to 6. Each bind reads the holder's view type, casts item.data to
 * the model that type carries and fills only that layout's views. Type 1 rows are set to span the
 * full width both when the adapter attaches and when each holder attaches, so headers stay full
 * width in a multi-column layout. Taps on content, photos and delete icons are registered as child
 * clicks for the host to handle.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.utils.NumberToChineseUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborExamineItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setDrawable
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil

class LaborExamineDetailAdapter(data: MutableList<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    /**
     * Each number here maps to one layout, and convert branches on the same numbers, so adding a
     * type needs a layout here and a branch there.
     */
    init {
        addItemType(1, R.layout.labor_layout_item_examine_detail_header)
        addItemType(2, R.layout.labor_layout_item_examine_detail_info)
        addItemType(3, R.layout.labor_layout_item_examine_detail_photo)
        addItemType(4, R.layout.labor_layout_item_examine_detail_empty)
        addItemType(5, R.layout.labor_layout_item_credentials_index)
        addItemType(6, R.layout.labor_layout_item_credentials_empty)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>) {
        // Empty-certificate rows have nothing to bind.
        if (helper.itemViewType == 6) return
        if (helper.itemViewType == 5) {
            val data = item.data as LaborCredentialsItem
            // The zero-based index is shown one-based as a Chinese numeral, so index 0 gives
            // numberToChinese(1); setGone with false hides the delete icon, though its click is
            // still registered.
            helper.setText(R.id.tv_index, "证书${NumberToChineseUtil.numberToChinese(data.index + 1)}")
                .setText(R.id.tv_type, data.name)
                .setGone(R.id.iv_delete, false)
                .addOnClickListener(R.id.iv_delete)
            return
        }
        // Types 1 to 4 carry a LaborExamineItem; type 4 matches no branch below, so only this cast
        // runs for it.
        val data = item.data as LaborExamineItem
        if (helper.itemViewType == 1) {
            val tv = helper.getView<TextView>(R.id.tv_header)
            tv.text = data.title
            // Titles not listed fall back to the same drawable as the third case.
            tv.setDrawable(
                when (data.title) {
                    "个人信息" -> R.drawable.labor_ic_register_info_personal
                    "用工协议" -> R.drawable.labor_ic_register_info_employment_agreement
                    "证件信息" -> R.drawable.labor_ic_register_info_id
                    "证书信息" -> R.drawable.labor_ic_register_info_credentials
                    "附加信息" -> R.drawable.labor_ic_register_info_extra
                    else -> R.drawable.labor_ic_register_info_id
                }
            )
            return
        }
        if (helper.itemViewType == 2) {
            helper.setText(R.id.tv_title, data.title)
                .setText(R.id.tv_content, if (data.itemType == -1) data.content else null)
                .addOnClickListener(R.id.tv_content)
                .addOnLongClickListener(R.id.tv_content)
                .setGone(R.id.v_divide, data.showDivider)
                .setGone(R.id.iv_arrow, data.itemType != -1)
            return
        }
        if (helper.itemViewType == 3) {
            val context = mContext!!
            helper.setText(R.id.tv_title, data.title)
                .setVisible(R.id.v_divide, data.showDivider)
                .addOnClickListener(R.id.iv_photo_one)
                .addOnClickListener(R.id.iv_photo_two)
            helper.getView<ImageView>(R.id.iv_photo_one)
                .loadRound(data.photos[0], context.dp2px(6f))
            // The second image is shown only when a second photo exists and is hidden otherwise.
            if (data.photos.size > 1) {
                helper.setGone(R.id.iv_photo_two, true)
                helper.getView<ImageView>(R.id.iv_photo_two)
                    .loadRound(data.photos[1], context.dp2px(6f))
            } else {
                helper.setGone(R.id.iv_photo_two, false)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1)
    }
}

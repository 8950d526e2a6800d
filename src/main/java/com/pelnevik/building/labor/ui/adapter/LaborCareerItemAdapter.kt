/*
 * Builds a worker's career timeline from a mixed list in which each row's view type picks its
 * layout: 0 a project group header (LaborCareerGroup), 1 a career entry (LaborCareerItem), 2 the
 * worker info card (LaborCareer), 3 an empty layout. Every row gets the same side margins, plus a
 * top margin on the first row and a bottom margin on the last. Group and entry rows pick a bottom
 * or middle background from their own last flag. Type 0 is passed to FullSpanUtil in both attach
 * hooks.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.widget.stickyitemdecoration.FullSpanUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborCareer
import com.pelnevik.building.labor.data.protocol.LaborCareerGroup
import com.pelnevik.building.labor.data.protocol.LaborCareerItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins

/**
 * 工人履历
 */
class LaborCareerItemAdapter(data: MutableList<BaseMultiItemBean<*>>?) : BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(
    data
) {

    /**
     * Each bean's item type must be one of these ids, because convert casts its data to the class
     * that type expects and a mismatched bean throws ClassCastException.
     */
    init {
        addItemType(0, R.layout.labor_layout_item_career_index)
        addItemType(1, R.layout.labor_layout_item_career_item)
        addItemType(2, R.layout.labor_layout_item_career_info)
        addItemType(3, R.layout.labor_layout_item_career_empty)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>) {
        // With three rows, position 0 gets a 12F top margin, position 2 a 12F bottom margin and
        // position 1 neither.
        val isLast = mData.size - 1 == helper.bindingAdapterPosition
        val isFirst = 0 == helper.bindingAdapterPosition
        // A type-0 row at position 1 hides its top connector line, and header rows anywhere else
        // show it.
        val isTopLine = 1 != helper.bindingAdapterPosition && helper.itemViewType == 0
        // Type 3 rows get these margins and nothing else, since the when below has no branch for
        // them.
        helper.itemView.setMargins(margin, if (isFirst) margin else 0F, margin, if (isLast) margin else 0f)

        // 各项条目显示
        when(helper.itemViewType){
            0 -> {
                val careerGroup = item.data as LaborCareerGroup
                helper.itemView.setBackgroundResource(if (careerGroup.last) R.drawable.labor_bg_present_index_item_bottom else R.drawable.labor_bg_present_index_item_center)
                helper.setGone(R.id.v_line_bottom, !isLast)
                    .setGone(R.id.v_line_top, isTopLine)
                    .setGone(R.id.tv_sub_title, !careerGroup.subtitle.isNullOrEmpty()).setText(R.id.tv_sub_title, careerGroup.subtitle)
                    .setText(R.id.tv_title, if (careerGroup.projectName.isNullOrEmpty()) "项目名称：-" else careerGroup.projectName)
            }
            1 -> {
                val careerItem = item.data as LaborCareerItem
                helper.itemView.setBackgroundResource(if (careerItem.last) R.drawable.labor_bg_present_index_item_bottom else R.drawable.labor_bg_present_index_item_center)
                val layoutTypeName = helper.getView<LinearLayout>(R.id.ll_type_container)
                val tvTypeName = helper.getView<TextView>(R.id.tv_type_name)
                // Posting waits until the container has been measured; a fresh row read during
                // binding reports width 0.
                layoutTypeName.post{
                    limitTypeNameWidth(tvTypeName, layoutTypeName, this@LaborCareerItemAdapter)
                }
                helper.setGone(R.id.v_line_bottom, !isLast).setGone(R.id.v_space, isLast)
                    .setText(R.id.tv_time, careerItem.date)
                    .setText(R.id.tv_type_name, careerItem.workType)
                    .setGone(R.id.tv_type_name, !careerItem.workType.isNullOrEmpty())
                    .setText(R.id.tv_status_name, LaborConstant.WorkingStatus.workingStateName(careerItem.workingStatus))
                    .setBackgroundRes(R.id.tv_status_name, LaborConstant.WorkingStatus.workingStateBg(careerItem.workingStatus))
                    .setText(R.id.tv_company, if(careerItem.orgName.isNullOrEmpty()) "组织机构：-" else careerItem.orgName)
            }
            2 -> {
                val careerInfo = item.data as LaborCareer
                val iconDrawable = LaborConstant.PersonType.placeHolder(careerInfo.personType)
                helper.getView<ImageView>(R.id.iv_avatar).loadRound(
                    careerInfo.avatar,
                    mContext.dp2px(6F),
                    iconDrawable,
                )
                helper.setText(R.id.tv_name, careerInfo.laborName)
            }
        }
    }

    companion object{
        /**
         * The margin passed to setMargins for every row's sides and for the outer top and bottom.
         */
        const val margin = 12F

        /**
         * maxWidth is the container width minus dp2px(48F); for a 300px container and a 144px
         * result, the type name is capped at 156px.
         */
        private fun limitTypeNameWidth(view: TextView, layout: LinearLayout, adapter: LaborCareerItemAdapter){
            val width = layout.width
            view.maxWidth = width - adapter.mContext.dp2px(48F)
        }
    }

}

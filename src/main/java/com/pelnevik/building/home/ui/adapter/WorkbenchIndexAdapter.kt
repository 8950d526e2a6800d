/*
 * Renders the workbench as a list of cards: one header card that describes the project, and
 * category cards that each host a nested grid of WorkbenchItemAdapter cells. Each bind sets the
 * card margins, fills the shared title, icon and time views, and rebuilds the nested list's
 * adapter from the item's data. Taps on nested cells go to the listener registered through
 * setOnCustomItemClickListener, tagged with the outer card's type. Touches on the nested list
 * itself become clicks on the outer card.
 */
package com.pelnevik.building.home.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins
import com.dortanor.base.core.utils.RecyclerViewHelper

class WorkbenchIndexAdapter(data: MutableList<BaseMultiItemBean<WorkbenchItem>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<WorkbenchItem>, BaseViewHolder>(data) {
    init {
        // Types 1 and 2 share one card layout and differ only in the click handling below; type 3
        // is the header.
        addItemType(1, R.layout.home_layout_item_workbench_index_cate)
        addItemType(2, R.layout.home_layout_item_workbench_index_cate)
        addItemType(3, R.layout.home_layout_item_workbench_index_header)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<WorkbenchItem>) {
        //是否是顶部卡片
        val hasHeader = helper.itemViewType == 3
        //是否是最后一条
        val isLast = helper.bindingAdapterPosition == data.size - 1

        // Header cards sit flush. Other cards get 12 at the sides and 6 on top, and the last card
        // gets 12 below instead of 6. isLast compares against data.size with no header offset.
        helper.itemView.setMargins(
            if (hasHeader) 0f else 12f,
            if (hasHeader) 0f else 6f,
            if (hasHeader) 0f else 12f,
            if (isLast) 12f else 6f
        )

        if (hasHeader) {
            helper.setText(R.id.tv_project_name, multiItem.data.extraInfo?.name)
                .setText(R.id.tv_project_charge, multiItem.data.extraInfo?.responsibleUserName)
                .setText(R.id.tv_project_manager, multiItem.data.extraInfo?.stateLabel)
                .setText(R.id.tv_project_type, multiItem.data.extraInfo?.typeName)
                .addOnClickListener(R.id.cl_header_layout)

        }

        // This runs for every type, the header included, so each layout is bound to these views
        // and to the items list.
        helper.setImageResource(R.id.iv_icon, multiItem.data.icon)
            .setText(R.id.tv_title, multiItem.data.title)
            .setText(R.id.tv_time, multiItem.data.time)


        helper.getView<RecyclerView>(R.id.items).apply {
            val itemAdapter = WorkbenchItemAdapter(null)
            // Recycled holders keep their decorations, so the transparent 12dp spacer is added
            // only once per nested list.
            if (itemDecorationCount == 0) {
                val divider = mContext.dividerBuilder()
                    .color(Color.TRANSPARENT)
                    .size(mContext.dp2px(12f), 0)
                    .build()
                divider.addTo(this)
            }
            RecyclerViewHelper.initRecyclerViewG(mContext, this, itemAdapter, multiItem.data.column)
            itemAdapter.setNewData(multiItem.data.items)
            setOnTouchListener { view, event -> handleTouch(helper, view, event) }

            // Type 2 clears the nested listener so that a recycled holder does not keep one from
            // an earlier bind. Other types forward the cell's adapter, view and position.
            if (multiItem.data.type == 2)
                itemAdapter.setOnItemClickListener(null)
            else {
                itemAdapter.setOnItemClickListener { adapter, view, position ->
                    dispatchCustomItemClick(this@WorkbenchIndexAdapter, multiItem, adapter, view, position)
                }
            }


        }

    }

    private var customItemClickListener: OnCustomItemClickListener? = null

    // 抬起时交给条目自身处理点击，并消费所有触摸事件
    private fun handleTouch(holder: BaseViewHolder, view: View, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_UP)
            holder.itemView.performClick()
        return true
    }

    private fun dispatchCustomItemClick(
        adapter: WorkbenchIndexAdapter, bean: BaseMultiItemBean<WorkbenchItem>,
        adapter1: BaseQuickAdapter<*, *>,
        view: View, i: Int
    ) {
        adapter.customItemClickListener?.onItemClick(adapter1, view, i, bean.data.type)
    }

    fun setOnCustomItemClickListener(listener: OnCustomItemClickListener) {
        customItemClickListener = listener
    }
}

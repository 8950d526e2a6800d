/*
 * Builds a grouped tag picker. Type 0 rows are section titles whose data is a String, and type 1
 * rows hold a list of DictionaryItem shown in a nested LaborTagAdapter grid of at most four tags
 * per row. Taps inside a nested grid are passed to the listener set through
 * setOnCustomItemClickListener, with 1 as the extra argument. View type 0 is also registered with
 * FullSpanUtil both when the adapter attaches to its RecyclerView and when each holder attaches to
 * the window.
 */
package com.pelnevik.building.labor.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.createTagBuilder
import com.pelnevik.building.common.ext.initTag
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.common.widget.stickyitemdecoration.FullSpanUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.dortanor.base.core.common.BaseMultiItemBean

class LaborTagChooseAdapter(data: MutableList<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.labor_layout_item_tag_choose_index)
        addItemType(1, R.layout.labor_layout_item_tag_choose_group)
    }

    /**
     * This stays null until setOnCustomItemClickListener is called, so tag taps before then are
     * dropped.
     */
    private var itemClickListener: OnCustomItemClickListener? = null

    fun setOnCustomItemClickListener(listener: OnCustomItemClickListener) {
        this.itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>) {
        when (helper.itemViewType) {
            0 -> {
                // The cast throws if a type 0 bean carries anything other than a String.
                helper.setText(R.id.tv_title, item.data as String)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = item.data as MutableList<DictionaryItem>

                // A new nested adapter is created on every bind. The forwarded index i is the
                // tag's position inside this group's list, not the outer row position.
                val tagAdapter = LaborTagAdapter(null)
                tagAdapter.setOnItemChildClickListener { adapter, view, i ->
                    itemClickListener?.onItemChildClick(adapter, view, i, 1)
                }

                mContext.run {
                    helper.getView<RecyclerView>(R.id.tag_list).initTag(
                        tagAdapter, createTagBuilder(this).setMaxViewsInRow(4).build()
                    )
                    tagAdapter.setNewData(list)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0)
    }
}

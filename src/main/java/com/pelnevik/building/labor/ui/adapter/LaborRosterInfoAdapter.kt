/*
 * Binds a roster detail list that mixes four registered row types, each row's view type choosing
 * its layout and the data class that convert casts the item to. Type 0 is a section header with a
 * toggle arrow. Type 1 is a title/content row. Type 2 is a numbered credential row with an
 * optional delete icon. Two flags set at construction, showCredentials and showDelete, feed into
 * every bind, and setShowCredentials changes the first and redraws the list. Taps on the arrow,
 * the content text and the delete icon are reported through the adapter's child click and
 * long-click listeners, not handled here.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.NumberToChineseUtil
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.common.widget.stickyitemdecoration.FullSpanUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndexItem
import com.pelnevik.building.labor.data.protocol.LaborRosterInfoItem
import com.dortanor.base.core.common.BaseMultiItemBean

class LaborRosterInfoAdapter(data: MutableList<BaseMultiItemBean<*>>?, defaultArrow: Boolean = false, defaultDelete: Boolean = false) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {
    /**
     * View type numbers here must match the item type carried by each BaseMultiItemBean, or
     * convert casts the data to the wrong class.
     */
    init {
        addItemType(0, R.layout.labor_layout_item_roster_index)
        addItemType(1, R.layout.labor_layout_item_roster_item)
        addItemType(2, R.layout.labor_layout_item_credentials_index)
        addItemType(3, R.layout.labor_layout_item_credentials_empty)
    }

    private var customItemClickListener: OnCustomItemClickListener? = null

    /**
     * Read in convert for type 2 rows: when true, the delete icon is shown.
     */
    private var showDelete = defaultDelete

    // Controls whether the index arrow points up or down
    private var showCredentials = defaultArrow

    @Suppress("UNCHECKED_CAST")
    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>) {
        // Each branch casts item.data without checking, so a bean whose view type disagrees with
        // its data class throws ClassCastException.
        when (helper.itemViewType) {
            0 -> {
                val data = item.data as LaborRosterIndexItem
                helper.setText(R.id.tv_title, data.title)
                    .setImageResource(R.id.iv_icon, data.resId)
                    .addOnClickListener(R.id.iv_arrow)
                    .setImageResource(
                        R.id.iv_arrow,
                        if (showCredentials) R.drawable.common_ic_arrow_gray_up
                        else R.drawable.common_ic_arrow_gray_down
                    )
            }
            1 -> {
                val data = item.data as LaborRosterInfoItem
                helper.setText(R.id.tv_title, data.title)
                    .setText(R.id.tv_content, if (data.itemType == -1) data.content else null)
                    .addOnClickListener(R.id.tv_content)
                    .addOnLongClickListener(R.id.tv_content)
                    .setVisible(R.id.v_line, data.showDivider)
                    .setGone(R.id.iv_arrow, data.itemType != -1)
            }
            2 -> {
                val data = item.data as LaborCredentialsItem
                // The label is built from index plus one, so a credential with index 0 gets the
                // number 1 converted by NumberToChineseUtil.
                helper.setText(R.id.tv_index, "证书${NumberToChineseUtil.numberToChinese(data.index + 1)}")
                    .setText(R.id.tv_type, data.name)
                    .setGone(R.id.iv_delete, showDelete)
                    .addOnClickListener(R.id.iv_delete)
            }
        }
    }

    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        // Binds only on the first non-null call; later calls, or a null argument, are ignored
        // instead of re-binding.
        if (recyclerView != null && getRecyclerView() == null) {
            super.bindToRecyclerView(recyclerView)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The same view type 0 is passed to FullSpanUtil here and in onViewAttachedToWindow, so
        // both attach paths treat header rows alike.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0)
    }

    fun setOnCustomItemClickListener(listener: OnCustomItemClickListener) {
        customItemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setShowCredentials(show: Boolean) {
        showCredentials = show
        notifyDataSetChanged()
    }
}

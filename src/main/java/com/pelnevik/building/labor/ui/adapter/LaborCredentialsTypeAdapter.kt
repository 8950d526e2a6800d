/*
 * Shows a single-choice list of certificate types and keeps the chosen type in selectedType.
 * checkType stores a new choice and redraws every row, and checkedType reads it back. Clicks on
 * the checkbox go to the child-click listener; the adapter never changes the selection on its own.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborCredentialsType

/**
 * 证书类型选择
 */
class LaborCredentialsTypeAdapter(data: MutableList<LaborCredentialsType>?) :
    BaseQuickAdapter<LaborCredentialsType, BaseViewHolder>(
        R.layout.labor_layout_item_organization, data
    ) {

    @SuppressLint("NotifyDataSetChanged")
    fun checkType(organization: LaborCredentialsType?) {
        this.selectedType = organization
        notifyDataSetChanged()
    }

    fun checkedType(): LaborCredentialsType? = this.selectedType
    private var selectedType: LaborCredentialsType? = null

    override fun convert(helper: BaseViewHolder, item: LaborCredentialsType) {
        // Rows are matched by code, not by object identity, so a type with an equal code taken
        // from another list still checks its row. The divider is hidden on the last row, and the
        // arrow shows only for types that have children.
        helper.setText(R.id.tv_title, item.name)
            .setImageResource(
                R.id.iv_cb,
                if (item.code == this.selectedType?.code) R.drawable.common_ic_cb_checked else R.drawable.common_ic_cb_normal
            )
            .addOnClickListener(R.id.iv_cb)
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
            .setVisible(R.id.iv_arrow, !item.children.isNullOrEmpty())

    }

}

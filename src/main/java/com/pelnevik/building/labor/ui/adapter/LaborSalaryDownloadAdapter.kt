/*
 * Lists organizations for salary download, each with a type-based icon, a selection checkbox and a
 * drill-down arrow when it has children.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization

class LaborSalaryDownloadAdapter(data: MutableList<LaborSalaryOrganization>?) :
    BaseQuickAdapter<LaborSalaryOrganization, BaseViewHolder>(R.layout.labor_layout_item_salary_organization, data) {

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: LaborSalaryOrganization) {
        // Compares the holder's position with the last index so the final row hides its divider
        // line.
        val last = helper.bindingAdapterPosition == mData.size - 1
        helper.setVisible(R.id.v_line, !last)
            .setText(R.id.tv_name, item.orgName)
            .setImageResource(
                R.id.iv_icon,
                if (item.orgType == 4) R.drawable.labor_ic_roster_index_manage else R.drawable.labor_ic_roster_index_company
            )
            .setImageResource(
                R.id.iv_cb,
                if (item.isChecked) R.drawable.labor_ic_training_add_cb_selected
                else R.drawable.labor_ic_training_add_cb_normal
            )
            .setGone(R.id.iv_cb, item.orgType == 3)
            .addOnClickListener(R.id.iv_cb)
            .setGone(R.id.iv_arrow, !(item.children.isNullOrEmpty()))
    }
}

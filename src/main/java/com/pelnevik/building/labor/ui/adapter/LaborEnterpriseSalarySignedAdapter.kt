/*
 * Lists salary documents by name, each with a preview button whose clicks go to the child-click
 * listener.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument

/**
 * 企业端薪资管理-签名单按时间分组-按企业分组-列表
 */
class LaborEnterpriseSalarySignedAdapter(data: MutableList<LaborSalaryDocument>?) :
    BaseQuickAdapter<LaborSalaryDocument, BaseViewHolder>(
        R.layout.labor_layout_item_enterprise_salary_signed,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: LaborSalaryDocument) {
        // The divider is hidden on the first row only, so it separates each later row from the one
        // above it.
        helper.setText(R.id.tv_title, item.documentName)
            .setGone(R.id.v_line, helper.bindingAdapterPosition != 0)
            .addOnClickListener(R.id.tv_preview)

    }

}

/*
 * Binds signed payroll documents: organization, document name and creation time formatted with the
 * slash date pattern. Its download button sends taps to the host's item-child-click listener.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.dortanor.base.core.ext.setMargins

class LaborSalaryPayrollSignedAdapter(data: MutableList<LaborSalaryDocument>?) :
    BaseQuickAdapter<LaborSalaryDocument, BaseViewHolder>(
        R.layout.labor_layout_item_salary_payroll_signed, data
    ) {

    override fun convert(helper: BaseViewHolder, item: LaborSalaryDocument) {
        // Every row gets a 12f bottom gap and only the first also gets 12f on top, so the list
        // opens with 12f and all rows are evenly spaced by 12f.
        helper.itemView.setMargins(0f, if (helper.bindingAdapterPosition == 0) 12f else 0f, 0f, 12f)

        helper.setText(R.id.tv_title, item.orgName)
            .setText(R.id.tv_document, item.documentName)
            .setText(
                R.id.tv_time,
                TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(item.createTime)
            )
            .addOnClickListener(R.id.tv_download)
    }
}

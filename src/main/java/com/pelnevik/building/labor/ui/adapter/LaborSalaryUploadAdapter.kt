/*
 * Binds uploaded salary documents the same way as the signed-document list, with an added delete
 * button. Download and delete taps both reach the host through the item-child-click listener along
 * with the row position.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.dortanor.base.core.ext.setMargins

class LaborSalaryUploadAdapter(data: MutableList<LaborSalaryDocument>?) :
    BaseQuickAdapter<LaborSalaryDocument, BaseViewHolder>(
        R.layout.labor_layout_item_salary_upload, data
    ) {

    override fun convert(helper: BaseViewHolder, item: LaborSalaryDocument) {
        // The first row gets 12f top and bottom, and later rows get 0f top and 12f bottom, which
        // gives uniform 12f spacing.
        val isFirst = helper.bindingAdapterPosition == 0
        helper.itemView.setMargins(0f, if (isFirst) 12f else 0f, 0f, 12f)

        helper.setText(R.id.tv_title, item.orgName)
            .setText(R.id.tv_document, item.documentName)
            .setText(
                R.id.tv_time,
                TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(item.createTime)
            )
            .addOnClickListener(R.id.tv_download)
            .addOnClickListener(R.id.tv_delete)
    }
}

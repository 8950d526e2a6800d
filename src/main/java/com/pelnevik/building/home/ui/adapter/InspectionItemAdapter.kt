/*
 * Binds each InspectionItem to a row with its name, a progress bar, and a percent label from
 * DecimalUtil.percentUnit.
 */
package com.pelnevik.building.home.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.InspectionItem

class InspectionItemAdapter(data: List<InspectionItem>?) :
    BaseQuickAdapter<InspectionItem,BaseViewHolder>(R.layout.home_layout_item_inspection_detail,data) {
    override fun convert(helper: BaseViewHolder, item: InspectionItem) {
        // percent is scaled by 10 and truncated with toInt, so a percent of 45 sets progress 450.
        helper.setProgress(R.id.progress_bar, (item.percent * 10).toInt())
            .setText(R.id.tv_type, item.name)
            .setText(R.id.tv_percent,DecimalUtil.percentUnit(item.percent.toFloat()))
    }
}

/*
 * Shows each abnormal-personnel record as two lines of text: the project name, or the enterprise
 * name when that is null or empty, then the formatted record date, a full-width comma and the
 * reason.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborAbnormalPersonnelRecord

/**
 * 异常人员
 */
class LaborAbnormalAdapter(data: List<LaborAbnormalPersonnelRecord>?) : BaseQuickAdapter<LaborAbnormalPersonnelRecord, BaseViewHolder>(
    R.layout.labor_layout_item_abnormal_personnel,
    data
) {

    override fun convert(helper: BaseViewHolder, item: LaborAbnormalPersonnelRecord) {
        val newName = if (item.projectName.isNullOrEmpty()) {
            item.enterpriseName
        } else {
            item.projectName
        }
        val newTime = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(item.recordTime)
        // A null name or reason becomes an empty string, so a record with no reason ends its
        // second line with the comma.
        helper.setText(R.id.tv_content, "${newName ?: ""}\n$newTime，${item.reason ?: ""}")
    }
}

/*
 * Renders training records as cards with the training type, score, total score and a date
 * formatted by a shared pattern.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.dortanor.base.core.ext.setMargins

class LaborRosterTrainingAdapter(data: MutableList<LaborTrainingRecord>?) :
    BaseQuickAdapter<LaborTrainingRecord, BaseViewHolder>(R.layout.labor_layout_item_roster_training, data) {

    override fun convert(helper: BaseViewHolder, item: LaborTrainingRecord) {
        // Top and side margins of 12 are applied on each bind, giving the list spacing between
        // cards but none after the last one.
        helper.itemView.setMargins(12F, 12F, 12F, 0F)
        helper.setText(R.id.tv_training_type, item.typeName)
            .setText(R.id.tv_training_score, DecimalUtil.format(item.score, "#.0"))
            .setText(R.id.tv_training_total, DecimalUtil.format(item.totalScore, "#.0"))
            .setText(
                R.id.tv_training_time,
                TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(item.time)
            )
    }
}

/*
 * Renders one card per training statistics entry. The card shows the headcount, the formatted
 * total hours and the pass/fail counts as text, with null counts shown as 0. A circular progress
 * bar shows the pass rate, and a styled percentage label sits beneath it.
 */
package com.pelnevik.building.labor.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.widget.CircularProgressBar
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborTrainingStatistics
import com.dortanor.base.core.ext.setMargins
import com.dortanor.base.core.utils.SpanUtils

class LaborPresentTrainingAdapter(data: MutableList<LaborTrainingStatistics>?) :
    BaseQuickAdapter<LaborTrainingStatistics, BaseViewHolder>(
        R.layout.labor_layout_item_present_training,
        data,
    ) {
    override fun convert(helper: BaseViewHolder, item: LaborTrainingStatistics) {
        helper.setText(R.id.tv_title, item.typeName)
            .setText(R.id.tv_attendance_count, "${item.totalCount ?: 0}")
            .setText(R.id.tv_attendance, "培训人数")
            .setText(R.id.tv_total_count, DecimalUtil.format(item.totalHour))
            .setText(R.id.tv_total, "总学时")
            .setText(R.id.tv_staying_count, "${item.passCount ?: 0}/${item.unqualifiedCount ?: 0}")
            .setText(R.id.tv_staying, "合格/不合格")

        helper.getView<CircularProgressBar>(R.id.circularProgressBar).apply {
            // The pass rate is passCount over totalCount as a percentage, shaped by the "#.#"
            // pattern. For example, 7 passed out of 9 gives 77.8. Null counts become 0 before the
            // call, so a zero total is left to DecimalUtil.percent.
            val progress =
                DecimalUtil.percent(
                    item.passCount ?: 0,
                    item.totalCount ?: 0,
                    "#.#",
                ).toFloat()
            // Resetting to 0 first makes the 800 ms animation start from empty. Without it, a
            // recycled view would animate from the previous entry's progress.
            setProgress(0f)
            setProgressWithAnimation(progress, 800)
            // The percentage line is styled dark and bold, and the caption "通过率" is appended after
            // it. The label uses the same rounded progress value as the bar.
            helper.setText(
                R.id.tv_progress,
                SpanUtils().appendLine(DecimalUtil.percentUnit(progress, "#.#"))
                    .setForegroundColor(Color.parseColor("#1E253F")).setFontSize(14, true).setBold().append("通过率").create(),
            )
        }
        // Each card gets 12 on the left, top and right and none at the bottom, so the top margin
        // of the next card provides the gap between cards.
        helper.itemView.setMargins(12f, 12f, 12f, 0f)
    }
}

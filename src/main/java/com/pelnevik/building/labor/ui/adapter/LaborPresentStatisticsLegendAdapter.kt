/*
 * Binds each chart legend entry to a text label that shows its icon as a relative drawable, and
 * sizes every cell to a fixed share of the screen width so that COLUMN cells together span the
 * display.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.ChartLegend
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.setDrawableRelative

class LaborPresentStatisticsLegendAdapter(data: MutableList<ChartLegend>?) :
    BaseQuickAdapter<ChartLegend, BaseViewHolder>(
        R.layout.labor_layout_item_present_chart_legend,
        data,
    ) {

    companion object {

        const val COLUMN = 5
    }

    override fun convert(helper: BaseViewHolder, item: ChartLegend) {
        val lp = helper.itemView.layoutParams
        // The width comes from integer division, so any leftover pixels stay unused. For example,
        // 1080 px / 5 gives 216 px per cell. The width is set again on every bind, so recycled
        // views keep the same size.
        lp.width = mContext.displayWidth() / COLUMN
        helper.itemView.layoutParams = lp
        helper.getView<TextView>(R.id.tv_title).run {
            text = item.value
            setDrawableRelative(item.resId)
        }
    }

}

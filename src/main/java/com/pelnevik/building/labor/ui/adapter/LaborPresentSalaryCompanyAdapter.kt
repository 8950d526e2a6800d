/*
 * Binds one company salary row: company name, headcount, sheet number, the three amounts and a
 * process label whose dot icon and text colour follow item.state. The process and document texts
 * are registered as child clicks, which the outer salary adapter forwards with its own card
 * position.
 */
package com.pelnevik.building.labor.ui.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborPresentSalaryItem
import com.dortanor.base.core.ext.setDrawableRelative

class LaborPresentSalaryCompanyAdapter(data: MutableList<LaborPresentSalaryItem>?) : BaseQuickAdapter<LaborPresentSalaryItem, BaseViewHolder>(
    R.layout.labor_layout_item_present_enterprise_salary_company, data
) {

    /**
     * 单一个RecyclerView, 不要重复绑定
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        // Binds only to a non-null RecyclerView and only once; later calls are ignored, so the
        // adapter stays attached to the first view it was given.
        if (recyclerView != null && getRecyclerView() == null) {
            super.bindToRecyclerView(recyclerView)
        }
    }

    override fun convert(helper: BaseViewHolder, item: LaborPresentSalaryItem) {
        // The sheet-number line hides when id is null.
        helper.setText(R.id.tv_company, item.companyName)
            .setText(R.id.tv_count, "编制人数：${item.provideNumber}")
            .setText(R.id.tv_serial, "工资表编号：${item.id}")
            .setGone(R.id.tv_serial, item.id != null)
            .setText(R.id.tv_total_pay, item.provideAmount)
            .setText(R.id.tv_final_pay, item.paidAmount)
            .setText(R.id.tv_actual_pay, item.confirmedAmount)
            .setText(R.id.tv_actual_pay, item.confirmedAmount)
            .addOnClickListener(R.id.tv_process)
            .addOnClickListener(R.id.tv_document)

        val procTV = helper.getView<TextView>(R.id.tv_process)
        procTV.text = item.stateValue
        val state = item.state
        // State 1 gets the theme dot, 2 to 7 and 10 get yellow, and 9, 11 and any other value get
        // green. For example, 7 is yellow but 8 is green because until excludes 8.
        val drawableRes = when (state) {
            1 -> R.drawable.labor_ic_salary_item_index_point_theme
            in 2 until 8 -> R.drawable.labor_ic_salary_item_index_point_yellow
            10 -> R.drawable.labor_ic_salary_item_index_point_yellow
            9 -> R.drawable.labor_ic_salary_item_index_point_green
            11 -> R.drawable.labor_ic_salary_item_index_point_green
            else -> R.drawable.labor_ic_salary_item_index_point_green
        }
        procTV.setDrawableRelative(drawableRes)
        // The colour follows the same ranges as the dot: blue for 1, orange for 2 to 7 and 10, and
        // green for everything else.
        val textColor = when (item.state) {
            1 -> "#0071F7"
            in 2 until 8 -> "#FF943D"
            10 -> "#FF943D"
            else -> "#12C361"
        }
        procTV.setTextColor(Color.parseColor(textColor))
    }
}

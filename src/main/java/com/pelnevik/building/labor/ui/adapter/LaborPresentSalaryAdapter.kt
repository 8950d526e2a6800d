/*
 * Shows one card per project salary summary, with its totals and an expand/collapse button, and
 * nests a LaborPresentSalaryCompanyAdapter list of company rows inside each card. Each bind reads
 * item.expanded to decide whether the nested list fades in or is hidden. The button shows only
 * when the item has companies. Clicks in the nested list are forwarded to an
 * OnCustomItemClickListener together with the outer card's position, so the host knows both the
 * card and the company row.
 */
package com.pelnevik.building.labor.ui.adapter

import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborPresentSalary
import com.dortanor.base.core.ext.setMargins
import com.dortanor.base.core.utils.RecyclerViewHelper

class LaborPresentSalaryAdapter(data: MutableList<LaborPresentSalary>?) : BaseQuickAdapter<LaborPresentSalary, BaseViewHolder>(
    R.layout.labor_layout_item_present_enterprise_salary, data
) {
    /**
     * Stays null until setOnCustomItemClickListener is called, and nested clicks before then are
     * dropped.
     */
    private var itemClickListener: OnCustomItemClickListener? = null

    private fun bindCompanyList(helper: BaseViewHolder, item: LaborPresentSalary) {
        val rv = helper.getView<RecyclerView>(R.id.rv_company)
        // A null or empty list hides the nested view; otherwise a new inner adapter is built and
        // filled on every bind of the card.
        item.list?.takeIf { it.isNotEmpty() }?.also {
            val companyAdapter = LaborPresentSalaryCompanyAdapter(null)
            RecyclerViewHelper.initRecyclerViewV(mContext, rv, companyAdapter)
            companyAdapter.bindToRecyclerView(rv)
            companyAdapter.setNewData(item.list)
            // helper.bindingAdapterPosition is read when the click happens, so the listener gets
            // the card's position at that moment.
            companyAdapter.setOnItemClickListener { adapter, view, position ->
                itemClickListener?.onItemClick(adapter, view, position, helper.bindingAdapterPosition)
            }
            companyAdapter.setOnItemChildClickListener { adapter, view, position ->
                itemClickListener?.onItemChildClick(adapter, view, position, helper.bindingAdapterPosition)
            }
            // Expanded lists fade in over 500 ms and keep the final alpha. Collapsing clears the
            // animation before hiding, so the held alpha is not carried to the next expand.
            if (item.expanded) {
                AlphaAnimation(0f, 1f).also {
                    rv.startAnimation(it)
                    it.duration = 500
                    it.fillAfter = true
                    it.interpolator = AccelerateInterpolator()
                }
                rv.visible()
            } else {
                rv.clearAnimation()
                rv.gone()
            }
        } ?: rv.gone()
    }

    fun setOnCustomItemClickListener(listener: OnCustomItemClickListener) {
        this.itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: LaborPresentSalary) {
        // The first card has no top gap and each later card is spaced 12 below the previous one.
        val topMargin = when (helper.bindingAdapterPosition == 0) {
            true -> 0f
            else -> 12f
        }
        helper.itemView.setMargins(left = 0f, top = topMargin, right = 0f, bottom = 0f)
        val icDrawableRes = when (item.expanded) {
            true -> R.drawable.labor_ic_present_enterprise_expanded
            else -> R.drawable.labor_ic_present_enterprise_collapsed
        }

        helper.setGone(R.id.ib_control, !(item.list.isNullOrEmpty()))
            .setImageResource(R.id.ib_control, icDrawableRes)
            .setText(R.id.tv_project_name, item.projectName)
            .setText(R.id.tv_total_pay, item.totalProvideAmount)
            .setText(R.id.tv_final_pay, item.totalPaidAmount)
            .setText(R.id.tv_actual_pay, item.totalConfirmedAmount)
        bindCompanyList(helper, item)
    }
}

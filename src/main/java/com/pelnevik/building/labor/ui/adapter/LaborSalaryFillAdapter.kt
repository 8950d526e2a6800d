/*
 * Renders payroll entries for salary filling: name, company, ID number, attendance days, two pay
 * amounts with two decimals and a rounded avatar loaded with a default placeholder.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins

class LaborSalaryFillAdapter(data: MutableList<LaborSalaryPayroll>?) :
    BaseQuickAdapter<LaborSalaryPayroll, BaseViewHolder>(R.layout.labor_layout_item_salary_fill, data) {

    override fun convert(helper: BaseViewHolder, item: LaborSalaryPayroll) {
        // Only a top margin of 12 is set, so rows sit flush to the list's sides.
        helper.itemView.setMargins(0F, 12F, 0F, 0F)
        helper.setText(R.id.tv_name, item.rosterName)
            .setText(R.id.tv_company, item.companyName)
            .setText(R.id.tv_id_card, item.identityNumber)
            .setText(R.id.tv_attendance_day, item.attendanceDays)
            .setText(R.id.tv_total_pay_amount, DecimalUtil.formatZero(item.totalPayAmount, "#0.00"))
            .setText(R.id.tv_final_pay_amount, DecimalUtil.formatZero(item.finalPayingAmount, "#0.00"))
        // The avatar loads with 6dp corners converted to pixels for this context, falling back to
        // the labor avatar placeholder.
        val placeHolder = R.drawable.common_ic_roster_labor_avatar
        val radius = mContext.dp2px(6F)
        helper.getView<ImageView>(R.id.iv_avatar).loadRound(item.avatar, radius, placeHolder)
    }
}

/*
 * Binds payroll rows. Each row shows a worker's name, company, ID number, settlement interval,
 * attendance days and two pay amounts, and loads item.avatar as a rounded image with a
 * placeholder. Both amounts share one colour chosen by the row's over-limit flag.
 */
package com.pelnevik.building.labor.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins
import android.widget.ImageView

class LaborSalaryPayrollAdapter(data: MutableList<LaborSalaryPayroll>?) :
    BaseQuickAdapter<LaborSalaryPayroll, BaseViewHolder>(
        R.layout.labor_layout_item_salary_payroll, data
    ) {

    override fun convert(helper: BaseViewHolder, item: LaborSalaryPayroll) {

        // The first row has no top gap, so the list starts flush, and every later row is spaced
        // 12f from the one above.
        helper.itemView.setMargins(
            0f, if (helper.bindingAdapterPosition == 0) 0f else 12f, 0f, 0f
        )

        //exce数据超标
        val warningColor = if (item.isExcesPrompt == true) "#FF555C" else "#0071F7"

        // isExcesPrompt is compared with true, so null and false both keep the normal colour; only
        // a true flag turns both amount fields to the warning colour.
        helper.setText(R.id.tv_name, item.rosterName)
            .setText(R.id.tv_company, item.companyName)
            .setText(R.id.tv_id_card, item.identityNumber)
            .setText(R.id.tv_time, item.settlementIntervalDate)
            .setText(R.id.tv_attendance_day, item.attendanceDays)
            .setText(R.id.tv_total_pay_amount, item.totalPayAmount)
            .setText(R.id.tv_final_pay_amount, item.finalPayingAmount)
            .setTextColor(R.id.tv_total_pay_amount, Color.parseColor(warningColor))
            .setTextColor(R.id.tv_final_pay_amount, Color.parseColor(warningColor))

        val avatar = item.avatar
        val placeholder = R.drawable.common_ic_roster_labor_avatar
        // The 6dp corner radius is converted to pixels for the current context before loading, and
        // common_ic_roster_labor_avatar is passed as the placeholder.
        val radius = mContext.dp2px(6f)
        helper.getView<ImageView>(R.id.iv_avatar).loadRound(avatar, radius, placeholder)
    }
}

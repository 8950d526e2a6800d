/*
 * Renders one card per salary record, showing the account period followed by six amount fields in
 * fixed text views.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryRecord
import com.dortanor.base.core.ext.setMargins

class LaborRosterSalaryAdapter(data: MutableList<LaborSalaryRecord>?) :
    BaseQuickAdapter<LaborSalaryRecord, BaseViewHolder>(R.layout.labor_layout_item_roster_salary, data) {

    override fun convert(helper: BaseViewHolder, item: LaborSalaryRecord) {
        // Margins are set on every bind, so recycled views keep a 12 horizontal and 12 bottom
        // spacing regardless of their previous row.
        helper.itemView.setMargins(12F, 0F, 12F, 12F)
        // The period label prefixes item.date; the amount fields below are passed straight through
        // with no number formatting.
        helper.setText(R.id.tv_account_period, "账期：${item.date}")
            .setText(R.id.tv_total_pay, item.totalPayAmount)
            .setText(R.id.tv_final_pay, item.finalPayingAmount)
            .setText(R.id.tv_borrowing, item.borrowingsAndAdvancesAmount)
            .setText(R.id.tv_behalf, item.remittingAmount)
            .setText(R.id.tv_withholding, item.withholdingAmount)
            .setText(R.id.tv_final_pay_amount, item.actualAmount)
    }
}

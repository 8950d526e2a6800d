/*
 * Shows salary rows with name, cardId, total pay, deduction, final pay and pay date. It starts
 * with no data, so rows appear only after items are set on the adapter.
 */
package com.pelnevik.building.user.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.user.R
import com.pelnevik.building.user.data.protocol.UserSalaryInfo

/**
 * 工资条列表适配器
 */
class UserSalaryAdapter : BaseQuickAdapter<UserSalaryInfo, BaseViewHolder>(R.layout.user_layout_item_salary, null) {

    /**
     * Each amount is placed into its own string resource template, so the wording around each
     * figure comes from resources. payTime is formatted with DATE_FORMAT_DATE.
     */
    override fun convert(helper: BaseViewHolder, item: UserSalaryInfo) {
        // Amounts are shown as received, with no number formatting.
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_card_id, item.cardId)
            .setText(R.id.tv_total_pay, mContext.getString(R.string.user_salary_item_total_pay, item.totalPayAmount))
            .setText(R.id.tv_deduction, mContext.getString(R.string.user_salary_item_deduction, item.deductionAmount))
            .setText(R.id.tv_final_pay, mContext.getString(R.string.user_salary_item_final_pay, item.finalPayAmount))
            .setText(R.id.tv_pay_time, TimeFormatUtils.getTime(item.payTime, TimeFormatUtils.DATE_FORMAT_DATE))
    }
}

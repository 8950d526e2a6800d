/*
 * Shows organizations as single-select rows. selectedOrganization holds the chosen item,
 * checkOrganization replaces it and redraws every row, and convert marks a row checked when its
 * orgId equals the selected one's. Rows whose children list is non-empty show an arrow, and taps
 * on the checkbox reach the host through the item-child-click listener.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization

class LaborSalaryOrganizationAdapter(data: MutableList<LaborSalaryOrganization>?) :
    BaseQuickAdapter<LaborSalaryOrganization, BaseViewHolder>(
        R.layout.labor_layout_item_salary_organization, data
    ) {

    private var selectedOrganization: LaborSalaryOrganization? = null

    /**
     * Passing null clears the selection. A full refresh is needed because the position of the
     * previously checked row is not kept, so that row could not be redrawn on its own.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun checkOrganization(organization: LaborSalaryOrganization?) {
        selectedOrganization = organization
        notifyDataSetChanged()
    }

    fun checkedOrganization() = selectedOrganization

    fun hasChild(item: LaborSalaryOrganization) = !item.children.isNullOrEmpty()

    override fun convert(helper: BaseViewHolder, item: LaborSalaryOrganization) {
        val iconCheck = if (item.orgId == selectedOrganization?.orgId) {
            R.drawable.common_ic_cb_checked
        } else {
            R.drawable.common_ic_cb_normal
        }
        // orgType 4 gets the manage icon, and every other value falls back to the company icon.
        val iconOrg = if (item.orgType==4){
            R.drawable.labor_ic_roster_index_manage
        }else{
            R.drawable.labor_ic_roster_index_company
        }
        // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        helper.setText(R.id.tv_name, item.orgName)
            .setImageResource(R.id.iv_cb, iconCheck)
            .setGone(R.id.iv_cb, true)
            .addOnClickListener(R.id.iv_cb)
            .setImageResource(R.id.iv_icon, iconOrg)
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < mData.size - 1)
            .setVisible(R.id.iv_arrow, hasChild(item))

    }
}

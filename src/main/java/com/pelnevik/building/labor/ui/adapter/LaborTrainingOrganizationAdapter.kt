/*
 * Shows each training organization as a row with its name and an icon chosen by orgType.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborTrainingOrganization

/**
 * desc   : 作业培训-组织列表Adapter
 */

class LaborTrainingOrganizationAdapter(data: MutableList<LaborTrainingOrganization>?) :
    BaseQuickAdapter<LaborTrainingOrganization, BaseViewHolder>(R.layout.labor_layout_item_training_organization, data) {

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: LaborTrainingOrganization) {
        // setVisible makes the divider INVISIBLE, not GONE, on the last row, so every row keeps
        // the same height; orgType 4 gets the manage icon and any other value gets the company
        // icon.
        helper.setVisible(R.id.v_line, helper.bindingAdapterPosition != mData.size - 1)
            .setText(R.id.tv_name, item.orgName)
            .setImageResource(R.id.iv_icon,
                if (item.orgType == 4)
                    R.drawable.labor_ic_roster_index_manage
                else
                    R.drawable.labor_ic_roster_index_company)
    }
}

/*
 * Reuses the shared present-list binding with the index layout and the default two-column nested
 * grid, adding only an icon chosen by the group's type: 1 gets the project drawable and any other
 * value the company drawable.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup

class LaborPresentIndexAdapter(
    data: MutableList<LaborPresentGroup>?
) : LaborPresentListAdapter(
    data,
    R.layout.labor_layout_item_present_index
) {
    override fun convert(helper: BaseViewHolder, item: LaborPresentGroup) {
        super.convert(helper, item)
        helper.setImageResource(
            R.id.iv_icon,
            if (item.type == 1) R.drawable.labor_ic_present_index_type_project
            else R.drawable.labor_ic_present_index_type_company
        )
    }
}

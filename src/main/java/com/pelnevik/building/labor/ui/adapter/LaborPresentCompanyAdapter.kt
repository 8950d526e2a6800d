/*
 * Extends the present-list card with a company layout, a single-column nested grid and four
 * counters whose cells are registered as child clicks. It runs the shared binding first, then adds
 * its own views.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.dortanor.base.core.ext.setMargins

class LaborPresentCompanyAdapter(
    data: MutableList<LaborPresentGroup>?
) : LaborPresentListAdapter(
    data,
    R.layout.labor_layout_item_present_enterprise_company,
    1
) {
    override fun convert(helper: BaseViewHolder, item: LaborPresentGroup) {
        super.convert(helper, item)
        val first = helper.bindingAdapterPosition == 0
        // Replaces the margins set by the parent: every row except the first gets 12 on top, and
        // no row gets bottom spacing, the reverse of the parent's placement.
        helper.itemView.setMargins(
            12f, if (first) 0f else 12f, 12f, 0f
        )
        helper.setText(R.id.tv_blacklist, item.blacklistCount.toString())
            .setText(R.id.tv_expired, item.identityNumberExpiredCount.toString())
            .setText(R.id.tv_elderly, item.elderCount.toString())
            .setText(R.id.tv_super_aged, item.overAgeCount.toString())
            .addOnClickListener(R.id.cl_blacklist)
            .addOnClickListener(R.id.cl_expired)
            .addOnClickListener(R.id.cl_elderly)
            .addOnClickListener(R.id.cl_super_aged)
    }
}

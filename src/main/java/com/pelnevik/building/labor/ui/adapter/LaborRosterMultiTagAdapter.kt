/*
 * Shows each roster person as a checkable tag whose checked state mirrors item.isChecked; toggling
 * is left to whoever handles the tag's child click.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem

class LaborRosterMultiTagAdapter(data: MutableList<LaborRosterPersonItem>?, val currentStatus: Int) :
    BaseQuickAdapter<LaborRosterPersonItem, BaseViewHolder>(R.layout.labor_layout_item_tag_choose_multi, data) {

    override fun convert(helper: BaseViewHolder, item: LaborRosterPersonItem) {
        // Check state is re-applied on every bind, so the list must be notified after isChecked
        // changes for the tag to update.
        helper.setText(R.id.tv_tag_name, item.personName)
            .setChecked(R.id.tv_tag_name, item.isChecked)
            .addOnClickListener(R.id.tv_tag_name)

    }
}

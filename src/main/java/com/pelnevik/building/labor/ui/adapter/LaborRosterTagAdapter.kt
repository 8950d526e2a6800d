/*
 * Lists dictionary entries as tags, each labeled with its code and value.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.DictionaryItem

class LaborRosterTagAdapter(data: MutableList<DictionaryItem>?) :
    BaseQuickAdapter<DictionaryItem, BaseViewHolder>(R.layout.labor_layout_item_roster_organization_tag, data) {

    override fun convert(helper: BaseViewHolder, item: DictionaryItem) {
        // Code and value are joined with one space, so code "A1" and value "Main" show as "A1
        // Main".
        helper.setText(R.id.tv_tag_name, item.code + " " + item.value)
    }

}

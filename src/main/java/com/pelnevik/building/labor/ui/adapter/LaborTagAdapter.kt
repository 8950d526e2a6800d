/*
 * Renders dictionary items as tappable tags and reports taps on the tag text through the
 * item-child-click listener.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.DictionaryItem

class LaborTagAdapter(data: MutableList<DictionaryItem>?) :
    BaseQuickAdapter<DictionaryItem, BaseViewHolder>(
        R.layout.labor_layout_item_tag_choose_tag, data
    ) {

    override fun convert(helper: BaseViewHolder, item: DictionaryItem) {
        // A null shortValue falls back to the full value.
        helper.setText(R.id.tv_tag_name, item.shortValue ?: item.value)
            .addOnClickListener(R.id.tv_tag_name)
    }
}

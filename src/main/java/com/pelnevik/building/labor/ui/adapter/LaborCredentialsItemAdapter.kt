/*
 * Lists certificate entries, numbering each row from its position and showing the entry's name
 * beside a delete icon whose clicks go to the adapter's child-click listener.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.NumberToChineseUtil
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborCredentialsItem

/**
 * 证件信息列表
 */
class LaborCredentialsItemAdapter(data: MutableList<LaborCredentialsItem>?) :
    BaseQuickAdapter<LaborCredentialsItem, BaseViewHolder>(
        R.layout.labor_layout_item_credentials_index, data
    ) {

    override fun convert(helper: BaseViewHolder, item: LaborCredentialsItem) {
        // Position 0 becomes 1, so the first row reads 证书 followed by the Chinese numeral for one,
        // the second by two, and so on.
        helper.setText(
            R.id.tv_index,
            "证书${NumberToChineseUtil.numberToChinese(helper.bindingAdapterPosition + 1)}"
        ).setText(R.id.tv_type, item.name).setGone(R.id.iv_delete, true)
            .addOnClickListener(R.id.iv_delete)

    }

}

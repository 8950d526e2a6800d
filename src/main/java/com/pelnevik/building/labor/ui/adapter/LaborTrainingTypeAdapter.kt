/*
 * Lists training categories as rows, with chooseType deciding whether each row shows an arrow.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborTrainingType
import com.dortanor.base.core.ext.setMargins

/**
 * desc   : 作业培训-培训分类Adapter
 */

class LaborTrainingTypeAdapter(data: MutableList<LaborTrainingType>?,
                               private val chooseType: Boolean) :
    BaseQuickAdapter<LaborTrainingType, BaseViewHolder>(R.layout.labor_layout_item_training_type, data) {

    override fun convert(helper: BaseViewHolder, item: LaborTrainingType) {
        // Only the first row gets an 8 top margin, and every other row is reset to 0, so recycled
        // holders lose the offset.
        helper.itemView.setMargins(0f, if (helper.bindingAdapterPosition == 0) 8f else 0f, 0f, 0f)
        // setGone hides the divider on row 0 and shows it from row 1 on, placing lines only
        // between rows; the arrow shows only when chooseType is false.
        helper.setText(R.id.tv_content, item.typeName)
            .setGone(R.id.v_line, helper.bindingAdapterPosition > 0)
            .setGone(R.id.iv_arrow, chooseType.not())
    }
}

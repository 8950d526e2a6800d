/*
 * Binds the person picker for a new training: each row shows a checkbox image for isChecked, the
 * person's name and a rounded avatar. Nothing here changes isChecked, so a row shows a new checked
 * state only after it is bound again.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.dortanor.base.core.ext.dp2px

/**
 * desc   : 作业培训-新建培训-选择人员Adapter
 */

class LaborTrainingRosterAdapter(data: MutableList<LaborTrainingLaborItem>?) :
    BaseQuickAdapter<LaborTrainingLaborItem, BaseViewHolder>(R.layout.labor_layout_item_training_roster, data) {

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: LaborTrainingLaborItem) {
        // The divider turns INVISIBLE on the last row, keeping row height the same, and the
        // checkbox drawable follows isChecked on every bind, so recycled rows never keep an old
        // state.
        helper.setVisible(R.id.v_line, helper.bindingAdapterPosition != mData.size - 1)
            .setImageResource(R.id.iv_cb,
                if (item.isChecked) R.drawable.labor_ic_training_add_cb_selected
                else R.drawable.labor_ic_training_add_cb_normal)
            .setText(R.id.tv_name, item.personName)

        // Corners of 6dp, with the fallback image chosen by personType.
        helper.getView<ImageView>(R.id.iv_avatar)
            .loadRound(item.avatar, mContext.dp2px(6f), LaborConstant.PersonType.placeHolder(item.personType))
    }
}

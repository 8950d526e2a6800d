/*
 * Lists workers for selection when filling salary, showing a checkbox image that follows
 * item.isChecked, the name, a divider except on the last row, and a rounded avatar.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborTrainingLaborItem
import com.dortanor.base.core.ext.dp2px

class LaborSalaryFillPersonAdapter(data: MutableList<LaborTrainingLaborItem>?) :
    BaseQuickAdapter<LaborTrainingLaborItem, BaseViewHolder>(R.layout.labor_layout_item_salary_fill_person, data) {

    override fun convert(helper: BaseViewHolder, item: LaborTrainingLaborItem) {
        // Position is compared with the list's last index so the final row's divider is hidden.
        val last = helper.bindingAdapterPosition == mData.size - 1
        val cb = if (item.isChecked) R.drawable.labor_ic_training_add_cb_selected
        else R.drawable.labor_ic_training_add_cb_normal
        helper.setVisible(R.id.v_line, !last)
            .setImageResource(R.id.iv_cb, cb)
            .setText(R.id.tv_name, item.personName)

        val img = helper.getView<ImageView>(R.id.iv_avatar)
        // The placeholder depends on personType through LaborConstant, so different kinds of
        // people get different default avatars while the image loads or when it is absent.
        val placeHolder = LaborConstant.PersonType.placeHolder(item.personType)
        val radius = mContext.dp2px(6F)
        img.loadRound(item.avatar, radius, placeHolder)
    }
}

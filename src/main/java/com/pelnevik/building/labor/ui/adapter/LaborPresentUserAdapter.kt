/*
 * Binds each present-worker row with its name, age, person type, station name, attendance state
 * and a rounded avatar that uses a person-type placeholder. All rows together are drawn as one
 * grouped card. A row's position relative to the header views decides whether it gets the top,
 * middle, bottom or single-row background, and which outer margins it gets. The showExtraSpacing
 * flag only adds a top margin to the first row.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborPresentItem
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins

class LaborPresentUserAdapter(data: MutableList<LaborPresentItem>?,private val showWorkType: Boolean = true) :
    BaseQuickAdapter<LaborPresentItem, BaseViewHolder>(R.layout.labor_layout_item_present_user, data) {

    private var showExtraSpacing = false

    /**
     * Only stores the flag. Rows that are already bound keep their old margins until the adapter
     * is notified to rebind them.
     */
    fun showExtraSpacing(visible: Boolean) {
        showExtraSpacing = visible
    }

    override fun convert(helper: BaseViewHolder, item: LaborPresentItem) {
        val position = helper.bindingAdapterPosition
        val isStart = position == headerLayoutCount
        // Positions are offset by any header views. With one header and 3 items, the first row is
        // at position 1 and the last at 1 + 3 - 1 = 3, so a single item is both start and end.
        val isEnd = helper.bindingAdapterPosition == headerLayoutCount + data.size - 1

        // setGone here treats its boolean as "visible". The station label therefore stays shown
        // only when the constructor flag is on and stationName is non-empty; otherwise it is
        // removed from the layout.
        var showWorkType = this.showWorkType&&item.stationName.isNullOrEmpty().not()
        helper.setText(R.id.tv_name, item.name)
            .setVisible(R.id.tv_time, item.hasAttendanceRecord)
            .setText(R.id.tv_time, item.workTimeLength)
            .setText(R.id.tv_age, "${item.age ?: ""}岁")
            .setText(R.id.tv_person_type, item.personTypeValue)
            .setText(R.id.tv_work_type, item.stationName)
            .setGone(R.id.tv_work_type,showWorkType)
            .setText(R.id.tv_time_title, if (item.hasAttendanceRecord) "今日出勤" else "未出勤")
            .setVisible(R.id.v_line, isEnd.not())
            .setGone(R.id.iv_site,item.isStaying==true)

        // The placeholder depends on the person type, so a row with no avatar still shows a
        // type-specific image while loading or on failure.
        val placeHolder = LaborConstant.PersonType.placeHolder(item.personType)
        helper.getView<ImageView>(R.id.iv_avatar).loadRound(item.avatar, mContext.dp2px(6f), placeHolder)
        helper.itemView.setBackgroundResource(
            when {
                isStart && isEnd -> R.drawable.labor_bg_present_index_item_single
                isStart -> R.drawable.labor_bg_present_index_item_top
                isEnd -> R.drawable.labor_bg_present_index_item_bottom
                else -> R.drawable.labor_bg_present_index_item_center
            },
        )
        // A 12 top margin appears only on the first row, and only when extra spacing is on. A 12
        // bottom margin appears only on the last row, so the whole card is inset from what follows
        // it.
        helper.itemView.setMargins(12f, if (isStart && showExtraSpacing) 12f else 0f, 12f, if (isEnd) 12f else 0f)
    }
}

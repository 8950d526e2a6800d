/*
 * Binds a roster list that mixes organization rows (type 0) and person rows (type 2). Organization
 * rows show a name, an icon chosen by orgType, a child marker and an optional tag list. Person
 * rows show a name, a type label, a company, a blacklist marker, an optional working-status badge,
 * and an arrow that turns into a checkbox while isModify is true. Every row hides its divider when
 * it is the last data item.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.initTag
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px

class LaborRosterIndexAdapter(
    data: MutableList<BaseMultiItemBean<*>>?, private val showStatus: Boolean = false,
) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    /**
     * Only view types 0 and 2 get layouts, and convert handles just these two.
     */
    init {
        addItemType(0, R.layout.labor_layout_item_roster_organization)
        addItemType(2, R.layout.labor_layout_item_roster_labor)
    }

    /**
     * While this is true, person rows show a checked or unchecked box based on isChecked instead
     * of the gray arrow. Setting it does not rebind any rows by itself.
     */
    var isModify = false

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>?) {
        when (helper.itemViewType) {
            0 -> {
                // The as? cast yields null for other data, and every field below is then read as
                // null.
                val item = item?.data as? LaborRosterOrganizationItem
                val tagsView = helper.getView<RecyclerView>(R.id.tags)
                // A row without tags also drops any touch listener left on the view by an earlier
                // row that had tags.
                if (item?.tags.isNullOrEmpty()) {
                    tagsView.gone()
                    tagsView.setOnTouchListener(null)
                } else {
                    tagsView.visible()
                    // A fresh tag adapter is created on every bind, so a recycled view never keeps
                    // another row's tags.
                    val adapter: BaseQuickAdapter<DictionaryItem, BaseViewHolder> = LaborRosterTagAdapter(null)
                    tagsView.initTag(adapter)
                    adapter.setNewData(item?.tags)
                    // Tag list swallows touches; a tap still clicks the whole item
                    tagsView.setOnTouchListener { view, event ->
                        if (event?.action == MotionEvent.ACTION_UP) {
                            helper.itemView.performClick()
                        }
                        // Consuming ACTION_DOWN as well is what lets ACTION_UP arrive here. A view
                        // that declines the down event receives no further events from that
                        // gesture.
                        return@setOnTouchListener true
                    }
                }

                // orgType 4 selects the management icon, and any other value, including null,
                // selects the company icon. The child marker shows only when type == 1.
                helper.setText(R.id.tv_name, item?.orgName)
                    .setImageResource(R.id.iv_icon, if (item?.orgType == 4) R.drawable.labor_ic_roster_index_manage else R.drawable.labor_ic_roster_index_company)
                    .setGone(R.id.iv_child_icon, item?.type == 1)

            }

            2 -> {
                val item = item?.data as? LaborRosterPersonItem
                val typeName = LaborConstant.PersonType.typeNameDefault(item?.personType, item?.workType)
                // The value is passed as the visible argument of setGone. A null or empty
                // personType hides the label, and "20" shows it only when workType is non-empty.
                // Any other type shows it; for example, "20" with an empty workType is hidden.
                val gone = if (item?.personType.isNullOrEmpty()) false else if (item?.personType == "20") !item?.workType.isNullOrEmpty() else true
                helper.setText(R.id.tv_name, item?.personName)
                    .setText(R.id.tv_type_name, typeName)
                    .setGone(R.id.tv_type_name, gone)
                    .setText(R.id.tv_company, item?.orgName)
                    .addOnClickListener(R.id.iv_blacklist)
                    .setGone(R.id.iv_blacklist, item?.isBlack == true)
                    .setGone(R.id.tv_status_name, showStatus)
                    .setText(R.id.tv_status_name, LaborConstant.WorkingStatus.workingStateName(item?.workingStatus))
                    .setTextColor(R.id.tv_status_name, workingStatusColor(item?.workingStatus))
                    .setBackgroundRes(R.id.tv_status_name, workingStatusBackground(item?.workingStatus))
                    .setImageResource(R.id.iv_arrow, arrowIconRes(isModify, item?.isChecked))

                val placeHolder = LaborConstant.PersonType.placeHolder(item?.personType)
                helper.getView<ImageView>(R.id.iv_avatar).loadRound(item?.avatar, mContext.dp2px(6f), placeHolder)
            }
        }
        // Runs for both row types. For example, with 8 items, only position 7 loses its divider.
        helper.setVisible(R.id.v_line, helper.bindingAdapterPosition != data.size - 1)

    }

    private fun arrowIconRes(modify: Boolean, checked: Boolean?) =
        if (!modify) R.drawable.common_ic_arrow_gray else if (checked == true) R.drawable.labor_ic_list_item_cb_checked else R.drawable.labor_ic_list_item_cb_normal

    /**
     * Statuses 2 and 3 get their own backgrounds, and every other value, including null, falls
     * back to the on-guard style. The background choice and the color choice below need to stay in
     * step.
     */
    private fun workingStatusBackground(workingStatus: Int?) = when (workingStatus) {
        2 -> R.drawable.labor_bg_roster_index_status_leave_guard
        3 -> R.drawable.labor_bg_roster_index_status_furlough
        else -> R.drawable.labor_bg_roster_index_status_on_guard
    }

    /**
     * Status 2 gets red text, status 3 gets orange, and anything else gets green, matching the
     * backgrounds chosen above.
     */
    private fun workingStatusColor(workingStatus: Int?) = Color.parseColor(
        when (workingStatus) {
            2 -> "#FF4155"
            3 -> "#FF943D"
            else -> "#65C344"
        },
    )
}

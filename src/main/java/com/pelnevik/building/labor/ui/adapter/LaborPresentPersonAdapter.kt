/*
 * Renders person cards for a multi-item list whose entries wrap a LaborRosterPersonItem in their
 * data field. Each row gets 12 side and bottom margins, and only the first row gets a 12 top
 * margin, and only when showFirstSpace is set. displayType picks which secondary lines appear:
 * blacklist reason and date, validity term, certificate details, a working-status badge with a
 * checkbox or arrow, or a plain card with the age shown in red. The three status lookups share one
 * mapping: codes 2 and 3 get their own colour and background, and any other code, null included,
 * gets the default.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins

class LaborPresentPersonAdapter(
    data: MutableList<BaseMultiItemBean<*>>?,
    private val displayType: Int,
    private val showWorkingStatus: Boolean = false,
    private val showFirstSpace: Boolean = true
) : BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    /**
     * Read only when a displayType 5 row is bound, so callers must refresh the list after changing
     * it.
     */
    var isModify: Boolean = false

    /**
     * Only item type 2 is given a layout, and convert binds content only for that type.
     */
    init {
        addItemType(2, R.layout.labor_layout_item_present_labor)
    }

    /**
     * Shows a checkbox only in modify mode for people whose isCurProject is not false, so null
     * counts as current. Example: isModify true with isCurProject null and isChecked true gives
     * the checked box, while isCurProject false gives the arrow.
     */
    private val selectIcon: (Boolean, LaborRosterPersonItem) -> Int = { isModify, personItem ->
        when {
            isModify && personItem.isCurProject != false -> when {
                personItem.isChecked -> R.drawable.labor_ic_list_item_cb_checked
                else -> R.drawable.labor_ic_list_item_cb_normal
            }

            else -> R.drawable.labor_ic_present_item_title_arrow
        }
    }

    /**
     * Background for the displayType 5 badge: 2 is leave-guard, 3 is furlough and anything else is
     * on-guard.
     */
    private val workingStatusBackground: (Int?) -> Int = {
        when (it) {
            2 -> R.drawable.labor_bg_present_working_status_leave_guard
            3 -> R.drawable.labor_bg_present_working_status_furlough
            else -> R.drawable.labor_bg_present_working_status_on_guard
        }
    }

    /**
     * Same code mapping as the badge, but used for the tv_status_name label that every row binds.
     */
    private val rosterIndexStatusBackground: (Int?) -> Int = {
        when (it) {
            2 -> R.drawable.labor_bg_roster_index_status_leave_guard
            3 -> R.drawable.labor_bg_roster_index_status_furlough
            else -> R.drawable.labor_bg_roster_index_status_on_guard
        }
    }

    /**
     * Text colour for tv_status_name: red for 2, orange for 3 and green otherwise.
     */
    private val workingStatusColor: (Int?) -> Int = {
        Color.parseColor(
            when (it) {
                2 -> "#FF4155"
                3 -> "#FF943D"
                else -> "#65C344"
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>?) {
        // For example, position 0 with showFirstSpace true gets a 12 top margin, and every other
        // case gets 0.
        val topMargin = when (helper.bindingAdapterPosition == 0 && showFirstSpace) {
            true -> 12f
            else -> 0f
        }
        helper.itemView.setMargins(
            left = 12f,
            top = topMargin,
            right = 12f,
            bottom = 12f,
        )
        when (helper.itemViewType) {
            2 -> {
                // The safe cast means an entry with some other data type keeps its margins but
                // gets no content bound.
                val personItem = item?.data as? LaborRosterPersonItem
                personItem?.also {
                    // The type label hides when typeNameDefault returns an empty string.
                    val typeName = LaborConstant.PersonType.typeNameDefault(it.personType, it.workType)
                    // The blacklist icon shows for blacklisted people in every displayType except
                    // 0, which shows the reason text instead. The status label shows only when
                    // showWorkingStatus is set.
                    helper.setText(R.id.tv_name, it.personName)
                        .setText(R.id.tv_type_name, typeName)
                        .setGone(R.id.tv_type_name, typeName.isNotEmpty())
                        .setText(R.id.tv_company, it.orgName)
                        .addOnClickListener(R.id.iv_blacklist)
                        .setGone(R.id.iv_blacklist, it.isBlack && displayType != 0)
                        .setGone(R.id.tv_status_name, showWorkingStatus)
                        .setText(
                            R.id.tv_status_name,
                            LaborConstant.WorkingStatus.workingStateName(it.workingStatus)
                        )
                        .setTextColor(R.id.tv_status_name, workingStatusColor(it.workingStatus))
                        .setBackgroundRes(
                            R.id.tv_status_name,
                            rosterIndexStatusBackground(it.workingStatus)
                        )
                    // The placeholder image depends on personType, and the 6dp corner radius is
                    // converted to pixels for the current context.
                    val placeHolder = LaborConstant.PersonType.placeHolder(it.personType)
                    val imageCornerRadius = mContext.dp2px(6f)
                    helper.getView<ImageView>(R.id.iv_icon)
                        .loadRound(it.avatar, imageCornerRadius, placeHolder)
                    helper.setText(R.id.tv_age, "${it.age}岁")

                    when (displayType) {
                        // Blacklist list: a null reason shows as "-", and recordDate is formatted
                        // with the slashed date pattern.
                        0 -> {
                            // 显示拉黑原因、日期
                            helper.setGone(R.id.tv_content, true)
                                .setGone(R.id.tv_time, true)
                                .setGone(R.id.tv_working_status, false)
                                .setTextColor(
                                    R.id.tv_age,
                                    Color.parseColor("#FF4B5680")
                                )
                                .setText(
                                    R.id.tv_content,
                                    "拉黑原因：${it.reason ?: "-"}"
                                )
                                .setText(
                                    R.id.tv_time,
                                    "拉黑日期：${TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(it.recordDate)}"
                                )
                        }

                        // Validity list: tv_content carries effectiveTerm and the time line is
                        // hidden.
                        1 -> {
                            // 显示有效期
                            helper.setGone(R.id.tv_content, true)
                                .setGone(R.id.tv_time, false)
                                .setGone(R.id.tv_working_status, false)
                                .setTextColor(R.id.tv_age, Color.parseColor("#FF4B5680"))
                                .setText(R.id.tv_content, "有效期：${it.effectiveTerm}")
                        }

                        // Certificate list: the company line is overwritten with certificateName
                        // and the age text is cleared.
                        4 -> {
                            // 证书列表，显示证书名称和有效期
                            helper.setGone(R.id.tv_content, true)
                                .setText(R.id.tv_content, "证书有效期：${it.effectiveTerm}")
                                .setText(R.id.tv_company, it.certificateName)
                                .setGone(R.id.tv_time, false)
                                .setGone(R.id.tv_working_status, false)
                                .setText(R.id.tv_age, null)
                        }

                        5 -> {
                            // A null status is treated as 1, which matches none of the special
                            // codes, so it gets code 1's name and the on-guard background.
                            val workingStatus = it.workingStatus ?: 1
                            helper.setGone(R.id.tv_time, false)
                                .setGone(R.id.tv_working_status, true)
                                .setText(R.id.tv_age, null)
                                .setText(
                                    R.id.tv_working_status,
                                    LaborConstant.WorkingStatus.workingStateName(workingStatus)
                                )
                                .setBackgroundRes(
                                    R.id.tv_working_status,
                                    workingStatusBackground(workingStatus)
                                )
                                .setImageResource(R.id.iv_arrow, selectIcon(isModify, it))
                        }

                        // Only hides the time and status badge and clears the age; tv_content
                        // keeps whatever visibility it already has.
                        6 -> {
                            helper.setGone(R.id.tv_time, false)
                                .setText(R.id.tv_age, null)
                                .setGone(R.id.tv_working_status, false)
                        }

                        else -> {
                            // Default case: all secondary lines are hidden and the age is drawn in
                            // red.
                            helper.setGone(R.id.tv_content, false)
                                .setGone(R.id.tv_time, false)
                                .setGone(R.id.tv_working_status, false)
                                .setTextColor(R.id.tv_age, Color.parseColor("#FFFF555C"))
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

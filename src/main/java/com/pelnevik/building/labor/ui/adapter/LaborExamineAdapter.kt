/*
 * Binds personnel review records to rows. Each row shows an avatar, name, work type, organization,
 * ID number, submit time and review status, and private helpers map the status codes to text,
 * colors and backgrounds. A modify flag, set from outside, decides whether rows show a checkbox
 * drawn from each item's isChecked. The checkbox reports clicks to the child-click listener, and
 * the adapter itself never changes isChecked. A working-status change strip appears only on
 * pending records whose working status differs from the old one.
 */
package com.pelnevik.building.labor.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.ext.setMargins

/**
 * 人员审核列表
 */
class LaborExamineAdapter(data: MutableList<LaborExamineInfo>?) :
    BaseQuickAdapter<LaborExamineInfo, BaseViewHolder>(
        R.layout.labor_layout_item_examine, data
    ) {

    /**
     * Changing this does not redraw anything; rows pick up the new value only when they are next
     * bound.
     */
    private var modify = false

    /**
     * Status 3 gets gray, like unknown codes, even though its text reads as agreed; only 1 and 2
     * get a distinct color.
     */
    private fun statusTextColor(status: Int): Int {
        return getColor(
            when (status) {
                1 -> R.color.common_color_theme
                2 -> R.color.common_color_red
                else -> R.color.common_color_gray
            }, mContext
        )
    }

    /**
     * Null or unlisted states, such as 1, fall back to green. The keys match
     * workingStatusBackground, so each text color pairs with its own background.
     */
    private fun workingStatusColor(state: Int?): Int {
        return Color.parseColor(
            when (state) {
                2 -> "#FF4155"
                3 -> "#FF7F16"
                else -> "#15BD63"
            }
        )
    }

    private fun workingStatusBackground(state: Int?): Int {
        return when (state) {
            2 -> R.drawable.labor_bg_examine_item_status_leave_guard
            3 -> R.drawable.labor_bg_examine_item_status_furlough
            else -> R.drawable.labor_bg_examine_item_status_on_guard
        }
    }

    /**
     * The prefix is 修改 only when type is 2, and 新增 for anything else, including null. For example,
     * status 2 with type 2 yields 修改 followed by the refused string, drawn in red. Unknown
     * statuses fall back to the unexamined text.
     */
    private fun examineStatusText(status: Int, type: Int?): String =
        (if (type == 2) "修改" else "新增") + mContext.getString(
            when (status) {
                1 -> R.string.labor_examine_unexamined
                2 -> R.string.labor_examine_examined_refused
                3 -> R.string.labor_examine_examined_agree
                else -> R.string.labor_examine_unexamined
            }
        )

    override fun convert(helper: BaseViewHolder, item: LaborExamineInfo) {
        // Rows get negative vertical margins of 2, which pull neighbours together, while the first
        // row gets a top margin of 4 instead.
        helper.itemView.setMargins(
            4f,
            if (helper.bindingAdapterPosition == 0) 4f else -2f,
            4f,
            -2f
        )

        val type = LaborConstant.PersonType
        // The label comes from both personType and workType. The work-type view stays visible
        // unless personType is "20" and workType is null or empty.
        val typeName = type.typeNameDefault(item.personType, item.workType)

        // The working-status strip shows only when status is 1, oldWorkingStatus is non-null, and
        // it differs from workingStatus. For example, an old state of 2 and a new state of 3 show
        // red then orange.
        helper.setText(R.id.mName, item.name)
            .setText(R.id.tv_work_type, typeName)
            .setGone(R.id.tv_work_type, !(item.personType == "20" && item.workType.isNullOrEmpty()))
            .setText(R.id.tv_organization, item.orgName)
            .setText(
                R.id.mIdNumber,
                mContext.getString(R.string.labor_examine_id, item.identityNumber)
            )
            .setText(R.id.mExamine, examineStatusText(item.status, item.type))
            .setGone(R.id.iv_cb, isModify())
            .addOnClickListener(R.id.iv_cb)
            .setImageResource(
                R.id.iv_cb,
                if (item.isChecked) R.drawable.common_ic_cb_checked else R.drawable.common_ic_cb_normal
            )
            .setTextColor(R.id.mExamine, statusTextColor(item.status))
            .setText(
                R.id.mCommitTime, mContext.getString(
                    R.string.labor_examine_commit_time, timeFormat(
                        TimeFormatUtils.DATE_FORMAT_HOUR_SLANTING, item.applicantTime
                    )
                )
            ).setText(
                R.id.tv_old_working_status,
                LaborConstant.WorkingStatus.workingStateName(item.oldWorkingStatus)
            ).setTextColor(
                R.id.tv_old_working_status,
                workingStatusColor(item.oldWorkingStatus)
            ).setBackgroundRes(
                R.id.tv_old_working_status,
                workingStatusBackground(item.oldWorkingStatus)
            ).setText(
                R.id.tv_working_status,
                LaborConstant.WorkingStatus.workingStateName(item.workingStatus)
            ).setTextColor(
                R.id.tv_working_status,
                workingStatusColor(item.workingStatus)
            ).setBackgroundRes(
                R.id.tv_working_status,
                workingStatusBackground(item.workingStatus)
            )
            .setGone(
                R.id.ll_working_status,
                item.status == 1
                        && item.oldWorkingStatus != null && item.oldWorkingStatus != item.workingStatus
            )

        // The placeholder drawable is chosen by personType, so different person types get
        // different default avatars.
        loadRound(
            helper.getView(R.id.mAvatar),
            item.headUrl,
            mContext.dp2px(6f),
            type.placeHolder(item.personType)
        )

    }

    fun isModify(): Boolean = modify

    /**
     * Rows already on screen keep their old checkbox visibility until the adapter is refreshed,
     * for example with notifyDataSetChanged.
     */
    fun setModify(modify: Boolean) {
        this.modify = modify
    }

}

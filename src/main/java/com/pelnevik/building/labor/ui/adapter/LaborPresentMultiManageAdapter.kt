/*
 * Binds each LaborRosterPersonItem to an agreement-management row that shows an agreement title
 * and link, an optional required marker and the person's name. The constructor's agreementType
 * drives most of the row: the title text, whether the agreement views show, the bottom margin, the
 * divider and the name style. setWarningConfig supplies per-person-type required lists and rebinds
 * every row so the markers follow the new config. Taps on the agreement text and the delete button
 * are registered as child clicks for the host's child-click listener.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.ext.setMargins

class LaborPresentMultiManageAdapter(
    data: MutableList<LaborRosterPersonItem>?,
    private val agreementType: Int
) : BaseQuickAdapter<LaborRosterPersonItem, BaseViewHolder>(R.layout.labor_layout_item_present_manage, data) {

    /**
     * Exposes the constructor's agreementType to callers; the private setter keeps outside code
     * from changing it.
     */
    var type: Int = agreementType
        private set

    private var warningConfig: LaborWarningConfig? = null

    /**
     * Types 1, 2 and 4 map to entry commitment, exit commitment and labor contract titles; any
     * other value, including 3, gives an empty title.
     */
    private val agreementTitle: String
        get() = when (agreementType) {
            1 -> "进场承诺书（进场协议）"
            2 -> "出场承诺书（出场协议）"
            4 -> "劳动合同（用工协议）"
            else -> ""
        }

    /**
     * The required marker on every row depends on this config, so the whole list is refreshed
     * rather than single items.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setWarningConfig(warningConfig: LaborWarningConfig?) {
        this.warningConfig = warningConfig
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LaborRosterPersonItem) {
        // True only for the row bound at the last index of data, for example position 4 when data
        // holds 5 items.
        val isTeamExtra = helper.bindingAdapterPosition == data.size - 1
        // Type 3 rows hide the agreement views, drop the bottom margin, indent the divider and use
        // a dark, normal-weight name.
        val isSpecialPerson = agreementType == 3
        val showAgreement = agreementType != 3
        val isCommitment = (agreementType == 1 || agreementType == 2)

        helper.itemView.setMargins(
            left = 0f,
            top = 0f,
            right = 0f,
            bottom = when (isSpecialPerson) {
                true -> 0f
                else -> 8f
            }
        )

        val vLine = helper.getView<View>(R.id.v_line_agreement)
        val titleView = helper.getView<TextView>(R.id.tv_agreement_title)
        // setGone takes a visible flag here: the divider hides only when the row is both type 3
        // and last, and shows in every other case.
        helper.setGone(R.id.tv_agreement_title, showAgreement)
            .setGone(R.id.tv_agreement, showAgreement)
            .setGone(R.id.v_line_agreement, !isSpecialPerson || !isTeamExtra)
            .setText(R.id.tv_agreement_title, agreementTitle)
            .setText(R.id.tv_agreement, item.agreementUrl)
            .addOnClickListener(R.id.tv_agreement)
            .addOnClickListener(R.id.tv_delete)

        // 是否添加必填标识
        val personType = item.personType
        val config = warningConfig
        // Only types 1 and 2 with a loaded config can show the marker: type 1 checks the entry
        // list and type 2 the exit list for the item's personType. Rows outside this case pass the
        // same -1 value as an unrequired row, so a recycled view is reset on each bind.
        if (isCommitment && config != null) {
            val required = when (agreementType) {
                1 -> config.mustEntryAgreementWithPersonType.contains(personType)
                else -> config.mustExitAgreementWithPersonType.contains(personType)
            }
            val icon = when {
                required -> R.drawable.common_ic_title_required
                else -> -1
            }
            titleView.setDrawableRelative(icon)
        } else {
            titleView.setDrawableRelative(-1)
        }

        val nameView = helper.getView<TextView>(R.id.tv_roster_name)
        nameView.setTextColor(
            Color.parseColor(
                when (isSpecialPerson) {
                    true -> "#1E253F"
                    else -> "#0071F7"
                }
            )
        )
        nameView.text = item.personName
        // Special rows indent the divider by 16 and use normal weight; all other rows use medium
        // weight.
        when (isSpecialPerson) {
            true -> {
                vLine.setMargins(left = 16f, top = 0f, right = 0f, bottom = 0f)
                nameView.normal()
            }

            else -> nameView.medium()
        }
    }

}

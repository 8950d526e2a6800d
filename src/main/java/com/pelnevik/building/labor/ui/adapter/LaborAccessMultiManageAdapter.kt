/*
 * Binds each person of a batch access action to a row with the name, agreement and contract links
 * and a delete button. The type fixed at construction picks which columns show and how the
 * agreement column is titled. The warning config, set later, decides per person type whether a
 * title gets a required marker. Clicks are only registered here and handled by the adapter's
 * listener.
 */
package com.pelnevik.building.labor.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.dortanor.base.core.ext.setDrawableRelative

/**
 * Lists the people of one batch access action. Type 1 is entry (commitment and labour contract),
 * 2 is departure (commitment), 3 submits the people only and 4 uploads labour contracts; for
 * type 4 the agreement column shows the contract.
 */
class LaborAccessMultiManageAdapter(
    data: MutableList<LaborRosterPersonItem>?,
    private val type: Int
) : BaseQuickAdapter<LaborRosterPersonItem, BaseViewHolder>(R.layout.labor_layout_item_access_manage, data) {

    /**
     * Null until setWarningConfig is called, and while null no row gets a required marker.
     */
    private var warningConfig: LaborWarningConfig? = null

    /**
     * Type 3 falls to the empty title, and its agreement column is hidden anyway.
     */
    private val agreementTitle: String
        get() = when (type) {
            1 -> "进场承诺书（进场协议）"
            2 -> "出场承诺书（出场协议）"
            4 -> "劳动合同（用工协议）"
            else -> ""
        }

    /**
     * Every row's required marker depends on the config, so all rows are rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setWarningConfig(warningConfig: LaborWarningConfig?) {
        this.warningConfig = warningConfig
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: LaborRosterPersonItem) {
        // Type 4 reuses the agreement column to show the contract link, so it needs that column
        // but not the contract one.
        val showAgreement = type == 1 || type == 2 || type == 4
        val showContract = type == 1

        helper.setText(R.id.tv_roster_name, item.personName)
            .setGone(R.id.tv_agreement_title, showAgreement)
            .setGone(R.id.tv_agreement, showAgreement)
            .setGone(R.id.tv_contract_title, showContract)
            .setGone(R.id.tv_contract, showContract)
            .setText(R.id.tv_agreement_title, agreementTitle)
            .setText(R.id.tv_agreement, if (type == 4) item.contractUrl else item.agreementUrl)
            .setText(R.id.tv_contract, item.contractUrl)
            .addOnClickListener(R.id.tv_agreement)
            .addOnClickListener(R.id.tv_contract)
            .addOnClickListener(R.id.tv_delete)

        // 是否添加必填标识
        val config = warningConfig
        val personType = item.personType
        // Only types 1 and 2 can mark the agreement required. For example, a type 1 row whose
        // personType is in mustEntryAgreementWithPersonType gets the marker, but a type 4 row
        // never does.
        val agreementRequired = config != null && when (type) {
            1 -> config.mustEntryAgreementWithPersonType.contains(personType)
            2 -> config.mustExitAgreementWithPersonType.contains(personType)
            else -> false
        }
        val contractRequired = config != null && type == 1 &&
                config.mustContractAttachmentWithPersonType.contains(personType)
        helper.getView<TextView>(R.id.tv_agreement_title)
            .setDrawableRelative(if (agreementRequired) R.drawable.common_ic_title_required else -1)
        helper.getView<TextView>(R.id.tv_contract_title)
            .setDrawableRelative(if (contractRequired) R.drawable.common_ic_title_required else -1)
    }
}

/*
 * Lists certificate names one per row and draws a divider under every row except the last.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterCertificateItem

class LaborRosterCertificateAdapter(data: MutableList<LaborRosterCertificateItem>?) :
    BaseQuickAdapter<LaborRosterCertificateItem, BaseViewHolder>(
        R.layout.labor_layout_item_credentials,
        data,
    ) {
    override fun convert(helper: BaseViewHolder, item: LaborRosterCertificateItem) {
        // The comparison hides the divider only on the final row. For example, with 3
        // certificates, positions 0 and 1 show it and position 2 does not.
        helper.setText(R.id.tv_title, item.certificateName)
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < data.size - 1)
    }
}

/*
 * Lists uploaded agreements as cards, each titled by its agreement type with the upload time
 * beneath.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborAgreementItem
import com.dortanor.base.core.ext.setMargins

/**
 * 协议列表
 */
class LaborAgreementTypeAdapter(data: MutableList<LaborAgreementItem>?) : BaseQuickAdapter<LaborAgreementItem, BaseViewHolder>(
    R.layout.labor_layout_item_agreement,
    data
) {

    override fun convert(helper: BaseViewHolder, item: LaborAgreementItem) {
        // Margins are set again on every bind: 12F on the left, top and right, and 0F at the
        // bottom.
        helper.itemView.setMargins(12F, 12F, 12F, 0F)
        val newTime = TimeFormatUtils.DATE_FORMAT_SECOND.timeFormat(item.createTime)
        helper.setText(R.id.tv_title, agreementTypeName(item.type))
            .setText(R.id.tv_content, "上传时间：$newTime")
    }

    /**
     * Maps types 1, 2 and 3 to the entry-commitment, exit-commitment and labour-contract titles;
     * null or any other value gives null, which leaves the title text empty.
     */
    private fun agreementTypeName(type: Int?): String? {
        return when (type) {
            1 -> "进场承诺书（进场协议）"
            2 -> "出场承诺书（出场协议）"
            3 -> "劳动合同（用工协议）"
            else -> null
        }
    }
}

/*
 * Shows month timestamps, one per row, as text formatted by TimeFormatUtils with its
 * DATE_FORMAT_YEAR pattern.
 */
package com.pelnevik.building.user.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.user.R

/**
 * 月份列表适配器：每行是某月首日的时间戳，显示为 yyyy-MM
 */
class UserDateAdapter(data: MutableList<Long>?) :
    BaseQuickAdapter<Long, BaseViewHolder>(R.layout.user_layout_item_date, data) {

    /**
     * The long is passed straight to the formatter, so its pattern alone decides the text.
     */
    override fun convert(helper: BaseViewHolder, item: Long) {
        helper.setText(R.id.tv_date, TimeFormatUtils.getTime(item, TimeFormatUtils.DATE_FORMAT_YEAR))
    }
}

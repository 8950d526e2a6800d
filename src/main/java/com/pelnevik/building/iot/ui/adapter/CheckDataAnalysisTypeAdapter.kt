/*
 * Shows a row of analysis type options and tracks a single selected position. setSelectedIndex
 * changes that position, the two getters read the selected entry's name and type from data, and
 * convert highlights the matching row.
 */
package com.pelnevik.building.iot.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.setMedium
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisTypeItem

/**
 * 工地监测-数据分析（类型选择）
 */
class CheckDataAnalysisTypeAdapter(data: MutableList<CheckDataAnalysisTypeItem>?) :
    BaseQuickAdapter<CheckDataAnalysisTypeItem, BaseViewHolder>(
        R.layout.iot_layout_item_check_data_analysis_type, data
    ) {
    /** 当前选中的index */
    private var selectedIndex = 0

    /**
     * Redraws every row so that both the old and the new selection repaint. The getters index data
     * directly, so the index must lie within the current list.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedName() = data[selectedIndex].name

    fun getSelectedType() = data[selectedIndex].type

    override fun convert(helper: BaseViewHolder, item: CheckDataAnalysisTypeItem) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.name
        // A row is selected when its bound position equals selectedIndex. Selected rows get the
        // selected state and medium-weight text, and all other rows are reset.
        val isSelect = helper.bindingAdapterPosition == selectedIndex
        tvTitle.isSelected = isSelect
        tvTitle.setMedium(isSelect)
    }
}

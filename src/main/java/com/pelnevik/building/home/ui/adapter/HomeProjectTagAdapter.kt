package com.pelnevik.building.home.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.home.R

/**
 * The tags of one project row, one chip per tag text.
 */
class HomeProjectTagAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_layout_item_project_tag, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_tag_name, item)
    }
}

/*
 * Binds project detail rows in a single-layout list adapter: each row gets a title, an optional
 * clickable icon, a divider under every row but the last, and content text that gains a leading
 * map image when the row carries coordinates.
 */
package com.pelnevik.building.home.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.ProjectDetailItem
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.utils.SpanUtils

/**
 * 项目详情列表 Adapter
 */
class ProjectDetailAdapter(data: MutableList<ProjectDetailItem>?) :
    BaseQuickAdapter<ProjectDetailItem, BaseViewHolder>(R.layout.home_layout_item_project_detail, data) {
    override fun convert(helper: BaseViewHolder, item: ProjectDetailItem) {
        // The divider limit counts header rows: with one header and three items, rows sit at
        // positions 1 to 3 and the limit is 3, so only position 3 hides its line.
        helper.setText(R.id.tv_title, item.title)
            .setVisible(R.id.v_line, helper.bindingAdapterPosition < data.size + headerLayoutCount - 1)
            .setGone(R.id.iv_icon, item.icon != -1)
            .setImageResource(
                R.id.iv_icon,
                if (item.icon != -1) item.icon else android.R.color.transparent
            )
            .addOnClickListener(R.id.iv_icon)

        val tvContent = helper.getView<TextView>(R.id.tv_content)

        // The map image needs both coordinates to be non-empty; otherwise the content is set as
        // is.
        if (item.latitude.isNullOrEmpty() || item.longitude.isNullOrEmpty()) {
            tvContent.text = item.content
        } else {
            tvContent.text = SpanUtils()
                .appendImage(R.drawable.home_ic_project_detail_map)
                .appendSpace(mContext.dp2px(4f))
                .append(item.content.orEmpty())
                .create()
        }
    }
}

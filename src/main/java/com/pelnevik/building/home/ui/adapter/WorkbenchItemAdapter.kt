/*
 * Binds one workbench cell: a title with an optional trailing arrow, and a count, both colored by
 * the item's state.
 */
package com.pelnevik.building.home.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.WorkbenchDataItem
import com.dortanor.base.core.ext.setDrawableRelative

class WorkbenchItemAdapter(data: MutableList<WorkbenchDataItem>?) :
    BaseQuickAdapter<WorkbenchDataItem, BaseViewHolder>(R.layout.home_layout_item_workbench_item, data) {
    companion object {
        val RED = Color.rgb(255, 0, 0)
        /**
         * Both light variants carry alpha 153, about 60% opacity.
         */
        val LIGHT_RED = Color.argb(153, 255, 0, 0)
        val GRAY = Color.argb(153, 30, 37, 63)
        val BLACK = Color.rgb(30, 37, 63)
    }

    override fun convert(helper: BaseViewHolder, item: WorkbenchDataItem) {
        // An arrow is drawn only when arrow is set, and types 3 and 7 also need a non-empty url.
        // State 1 gives the red arrow and any other state the gray one; -1 marks no arrow.
        helper.getView<TextView>(R.id.tv_title).setDrawableRelative(
            0,
            0,
            if (item.arrow) {
                when (item.type) {
                    3, 7 -> {
                        if (item.url.isNullOrEmpty()) {
                            -1
                        } else if (item.state == 1)
                            R.drawable.home_ic_item_arrow_red
                        else
                            R.drawable.home_ic_item_arrow_gray
                    }

                    else -> if (item.state == 1) R.drawable.home_ic_item_arrow_red else R.drawable.home_ic_item_arrow_gray
                }
            } else -1, 0
        )

        // A missing value shows "-". Whether the title and the count show depends on the title
        // alone. Counts are red for state 1, gray for state 2 and black otherwise, while titles
        // are light red only for state 1.
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_count, item.value ?: "-")
            .setVisible(R.id.tv_title, !item.title.isNullOrEmpty())
            .setVisible(R.id.tv_count, !item.title.isNullOrEmpty())
            .setTextColor(
                R.id.tv_count, when (item.state) {
                    1 -> RED
                    2 -> GRAY
                    else -> BLACK
                }
            )
            .setTextColor(
                R.id.tv_title,
                when (item.state) {
                    1 -> LIGHT_RED
                    else -> GRAY
                }
            )
    }
}

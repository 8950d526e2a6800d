/*
 * Renders each AppItem as a grid cell with a name, an icon with rounded corners and a count badge;
 * every cell is bound on its own, with no shared state.
 */
package com.pelnevik.building.home.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.AppItem
import com.dortanor.base.core.ext.dp2px

class HomeAppAdapter(data: List<AppItem>?) :
    BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.home_layout_item_index_app, data) {

    override fun convert(helper: BaseViewHolder, appItem: AppItem) {
        // The badge shows only when count is above zero, and counts above 99 are capped, so 150
        // shows as 99.
        helper.setText(R.id.tv_name, appItem.name)
            .setGone(R.id.tv_count, appItem.count > 0)
            .setText(R.id.tv_count, "${if (appItem.count > 99) 99 else appItem.count}")
        val iconView = helper.getView<ImageView>(R.id.iv_icon)
        // The corner radius is 8dp, converted to pixels for this adapter's context.
        iconView.loadRound(appItem.icon, dp2px(mContext, 8f))
    }

    companion object {
    }
}

/*
 * Shows training detail images. Each string item is loaded into iv_image with 6dp corners
 * converted to pixels, and labor_bg_credentials_item_image is passed as the placeholder.
 */
package com.pelnevik.building.labor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.labor.R
import com.dortanor.base.core.ext.dp2px

class LaborTrainingDetailImageAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.labor_layout_item_training_detail_image, data
) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        imageView.loadRound(item, mContext.dp2px(6f), R.drawable.labor_bg_credentials_item_image)
    }
}

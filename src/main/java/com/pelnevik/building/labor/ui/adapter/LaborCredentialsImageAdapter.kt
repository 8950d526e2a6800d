/*
 * Binds each certificate image URL to a row's image view, loading it with rounded corners and a
 * background drawable through loadRound.
 */
package com.pelnevik.building.labor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.labor.R
import com.dortanor.base.core.ext.dp2px

/**
 * 证书图片列表
 */
class LaborCredentialsImageAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.labor_layout_item_credentials_image, data
    ) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The corner radius is 6 dp converted to pixels for the current screen density.
        loadRound(
            helper.getView(R.id.iv_image), item, mContext.dp2px(6f), R.drawable.labor_bg_credentials_item_image
        )

    }

}

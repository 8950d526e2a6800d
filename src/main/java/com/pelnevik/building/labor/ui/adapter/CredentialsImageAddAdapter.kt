/*
 * Binds a grid of picked images that ends with an add tile: each row shows either the add button
 * or a rounded preview with a delete button. Clicks on the delete, preview and add views go to the
 * adapter's item-child click listener, so the host tells them apart by view id.
 */
package com.pelnevik.building.labor.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.data.protocol.FileMaterial
import com.pelnevik.building.labor.R
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.imageloader.ImageLoader
import com.dortanor.base.imageloader.ImageLoaderUtil

/**
 * 上传图片
 */
class CredentialsImageAddAdapter(data: MutableList<FileMaterial>?) :
    BaseQuickAdapter<FileMaterial, BaseViewHolder>(
        R.layout.labor_layout_item_credentials_add_image,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: FileMaterial) {
        val ivImage = helper.getView<ImageView>(R.id.iv_image)
        val ivImageAdd = helper.getView<ImageView>(R.id.iv_image_add)
        val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
        helper.addOnClickListener(R.id.iv_delete)
            .addOnClickListener(R.id.iv_image)
            .addOnClickListener(R.id.iv_image_add)
        // Only the last row, and only when it has neither a uri nor a path, becomes the add tile,
        // so the host keeps an empty FileMaterial at the end of the list to get one.
        if (helper.bindingAdapterPosition == mData.size - 1 && item.uri == null && item.path.isNullOrEmpty()) {
            // Clearing the loader keeps a recycled holder from showing an earlier image request.
            ImageLoaderUtil.getInstance().clear(mContext, ivImage)
            ivDelete.visibility = View.GONE
            ivImage.visibility = View.GONE
            ivImageAdd.visibility = View.VISIBLE
            ivImageAdd.setImageResource(R.drawable.labor_ic_item_credentials_add_image)
        } else {
            ivDelete.visibility = View.VISIBLE
            ivImageAdd.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            val displayOption: ImageLoader.Builder = ImageLoader.Builder()
                .radius(mContext.dp2px(6F))
                .imgView(ivImage)
            // A local uri wins, and the path is used only when uri is null.
            if (item.uri != null) {
                displayOption.uri(item.uri)
            } else {
                displayOption.url(item.path)
            }
            ImageLoaderUtil.getInstance().displayImage(mContext, displayOption.build())
        }
    }
}

/*
 * Binds a grid of training images in which an empty last item stands in as the add button. For
 * each item, convert checks its position and source. The last item with neither uri nor path shows
 * only the add icon. Every other item shows its picture with 6dp rounded corners and a delete
 * icon. All three child views report clicks through the adapter's child-click listener, so the
 * host tells them apart by view id.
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
 * desc   : 作业培训-图片Adapter
 */

class LaborTrainingImageAddAdapter(data: MutableList<FileMaterial>?) :
    BaseQuickAdapter<FileMaterial, BaseViewHolder>(R.layout.labor_layout_item_training_add_image, data) {

    override fun convert(helper: BaseViewHolder, item: FileMaterial) {
        val ivImage = helper.getView<ImageView>(R.id.iv_image)
        val ivAdd = helper.getView<ImageView>(R.id.iv_image_add)
        val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
        helper.addOnClickListener(R.id.iv_delete)
            .addOnClickListener(R.id.iv_image)
            .addOnClickListener(R.id.iv_image_add)

        // Only the last position can become the add slot, and only when uri is null and path is
        // null or empty; an empty item anywhere else falls to the else branch and is loaded as an
        // image.
        if ((helper.bindingAdapterPosition == mData.size - 1) && item.uri == null && item.path.isNullOrEmpty()) {
            // Clears the recycled image view before hiding it, since this holder may have shown a
            // picture on an earlier bind.
            ImageLoaderUtil.getInstance().clear(mContext, ivImage)
            ivDelete.visibility = View.GONE
            ivImage.visibility = View.GONE
            ivAdd.visibility = View.VISIBLE
            ivAdd.setImageResource(R.drawable.common_ic_image_add)
        } else {
            ivDelete.visibility = View.VISIBLE
            ivAdd.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            val builder = ImageLoader.Builder()
                .radius(mContext.dp2px(6f))
                .imgView(ivImage)
            // A non-null uri takes precedence; path is passed as a url only when uri is null.
            if (item.uri != null) {
                builder.uri(item.uri)
            } else {
                builder.url(item.path)
            }
            ImageLoaderUtil.getInstance().displayImage(mContext, builder.build())
        }
    }
}

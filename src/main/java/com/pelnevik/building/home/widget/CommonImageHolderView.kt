/*
 * Binds a banner item into a carousel page by loading its image and hiding both text views.
 * initView must run before updateUI, because the views stay null until then and the null-safe
 * calls would silently do nothing.
 */
package com.pelnevik.building.home.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import com.pelnevik.building.common.ext.load
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.BannerItem

class CommonImageHolderView(itemView: View?) : Holder<BannerItem>(itemView) {

    private var banner: ImageView? = null
    private var title: TextView? = null
    private var info: TextView? = null

    override fun initView(itemView: View) {
        this.banner = itemView.findViewById(R.id.iv_banner)
        this.title = itemView.findViewById(R.id.tv_title)
        this.info = itemView.findViewById(R.id.tv_info)
    }

    override fun updateUI(item: BannerItem) {
        this.banner?.load(item.imageUrl)
        // Title and info stay hidden for every item, so only the image is shown even when the item
        // carries text.
        this.title?.visibility = View.GONE
        this.info?.visibility = View.GONE
    }
}

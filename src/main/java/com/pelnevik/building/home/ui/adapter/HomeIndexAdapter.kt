/*
 * Builds the home index list from mixed items, choosing the binding by view type. Type 0 is a
 * banner of BannerItem pages that can turn automatically. Type 1 is an AppGroup drawn as a titled
 * four-column grid backed by a nested HomeAppAdapter. Type 2 is an empty placeholder that convert
 * never binds. Each payload is cast by view type, so an item's type and data must match. Taps
 * inside an app grid go to the listener set through setOnCustomItemClickListener.
 */
package com.pelnevik.building.home.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.wechat.WeChatMiniUtil
import com.pelnevik.building.common.widget.ConvenientBanner
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.AppGroup
import com.pelnevik.building.home.data.protocol.BannerItem
import com.pelnevik.building.home.widget.CommonImageHolderView
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.utils.RecyclerViewHelper

class HomeIndexAdapter(data: List<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    /**
     * Read only when a tap happens, so grids that are already bound use whatever listener is set
     * at that moment; while it is null, taps are dropped.
     */
    private var customItemClickListener: OnCustomItemClickListener? = null

    /**
     * These keys must match the item types that the data reports; a type with no layout here
     * cannot be shown.
     */
    init {
        addItemType(0, R.layout.home_layout_item_index_banner)
        addItemType(1, R.layout.home_layout_item_index_app_group)
        addItemType(2, R.layout.home_layout_item_index_empty)
    }

    fun setOnCustomItemClickListener(listener: OnCustomItemClickListener) {
        this.customItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<*>) {
        when (helper.itemViewType) {

            0 -> {
                // This is an unchecked cast, so a type-0 item must carry a list of BannerItem.
                val list = multiItem.data as MutableList<BannerItem>
                val cbBanner = helper.getView<ConvenientBanner>(R.id.cb_home_banner)
                cbBanner.run {
                    setPages(object : CBViewHolderCreator {
                        override fun getLayoutId(): Int {
                            return R.layout.home_layout_item_index_banner_item
                        }

                        override fun createHolder(itemView: View): Holder<*> {
                            return CommonImageHolderView(itemView)
                        }
                    }, list)
                        .setPageIndicator(
                            intArrayOf(
                                R.drawable.home_ic_index_indicator_white_n,
                                R.drawable.home_ic_index_indicator_white_p
                            )
                        )
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    // The position is resolved against the same list passed to setPages. Type 2
                    // with a non-empty userName opens a mini program, with a blank path passed as
                    // an empty string. Otherwise a non-empty redirectUrl opens a web page, and a
                    // banner with neither does nothing.
                    setOnItemClickListener { position ->
                        val bannerItem = list[position]
                        if (bannerItem.type == 2 && !bannerItem.userName.isNullOrEmpty()) {
                            //跳转小程序
                            WeChatMiniUtil.navigateToMiniApp(
                                this@HomeIndexAdapter.mContext,
                                bannerItem.userName,
                                bannerItem.path?.ifBlank { "" }
                            )
                        } else if (!bannerItem.redirectUrl.isNullOrEmpty()) {
                            //跳转网页
                            X5WebViewActivity.start(this@HomeIndexAdapter.mContext, bannerItem.redirectUrl)
                        }
                    }
                    // Turning is stopped before the checks below, so every bind starts again from
                    // a stopped banner.
                    if (isTurning) {
                        stopTurning()
                    }
                    // With zero or one page, the indicator is hidden, looping is off and no
                    // turning starts. With two or more pages, turning starts with an interval of
                    // 3000.
                    val hasMore = list.size > 1
                    setPointViewVisible(hasMore)
                    setCanLoop(hasMore)
                    if (hasMore){
                        startTurning(3000)
                    }
                }
            }
            1 -> {
                // This is an unchecked cast, so a type-1 item must carry an AppGroup.
                val data: AppGroup = multiItem.data as AppGroup
                // Dots are removed from the category name, so "A.B" shows as "AB"; a null name
                // passes null to setText.
                helper.setText(R.id.tv_title, data.categoryName?.replace(".", ""))
                val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                // A new inner adapter and a new four-column grid setup are made on every bind of
                // this row.
                val adapter = HomeAppAdapter(null)
                RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, adapter, 4)
                adapter.setNewData(data.apps)
                // Only the position inside this group is forwarded, with the fixed tag 1, so two
                // groups can report the same position.
                adapter.setOnItemClickListener { _adapter, view, position ->
                    customItemClickListener?.onItemClick(_adapter, view, position, 1)
                }
            }
        }
    }
}

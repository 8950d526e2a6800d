/*
 * Message list fragment that loads pages of TopItem through its presenter and fills a recycler
 * view. It supports pull-to-refresh and load-more, and opens an item's redirect URL in a web view.
 * The fragment acts as the presenter's view callbacks: progress drives the swipe spinner, and
 * results or errors go through shared list extensions onto the adapter. It also serves as the
 * refresh and load-more listener. The type argument is read in onCreate and picks the header
 * colours once the view exists.
 */
package com.pelnevik.building.message.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.message.R
import com.pelnevik.building.message.contract.TopIndexContract
import com.pelnevik.building.message.data.protocol.TopItem
import com.pelnevik.building.message.presenter.TopIndexPresenter
import com.pelnevik.building.message.ui.adapter.TopIndexAdapter
import com.dortanor.base.core.ext.getColor
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.FragmentAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 文件描述：情况需要 不适用于所有列表
 */
@AndroidEntryPoint
@FragmentAnno("message/top")
class TopIndexFragment : Hilt_TopIndexFragment<TopIndexPresenter>(),
        TopIndexContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Starts with no data; rows arrive only through setListData and setMoreData.
     */
    private val adapter by lazy {
        TopIndexAdapter(null)
    }

    private val statusView by lazy {
        mRootView.findViewById<View>(R.id.view_status_bar)
    }

    private val toolbar by lazy {
        mRootView.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
    }

    private val toolbarTitle by lazy {
        mRootView.findViewById<TextView>(R.id.toolbar_title)
    }

    private val swipeRefreshLayout by lazy {
        mRootView.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }

    private val recyclerView by lazy {
        mRootView.findViewById<RecyclerView>(R.id.recyclerView)
    }

    /**
     * A value of 1 gives a white status bar and toolbar with title-white text. Any other value
     * gives an accent background with white text.
     */
    private var type: Int = 1

    override fun getLayoutId(): Int = R.layout.message_fragment_top_index

    override fun initEventAndData() {
        // The status bar view and the toolbar share one background colour.
        val statusColor = if (type == 1) {
            Color.WHITE
        } else {
            getColor(R.color.colorAccent,mContext)
        }
        val toolColor = if (type == 1) {
            getColor(R.color.base_core_color_title_white,mContext)
        } else {
            Color.WHITE
        }

        statusView.setBackgroundColor(statusColor)
        toolbar.setBackgroundColor(statusColor)
        toolbarTitle.setTextColor(toolColor)
        // Passing this as the listener makes a swipe call onRefresh.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)

        // Passing this as the load-more listener makes reaching the list end call
        // onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        // The first page is requested as soon as the views are set up.
        mPresenter.loadData()
    }

    override fun showProgress() {
        //显示加载动画
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true)
    }

    override fun hideProgress() {
        //取消加载动画
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false)
    }

    /**
     * The error code is ignored; only the message is shown inside the list.
     */
    override fun showError(code: Int, msg: String) {
        //显示请求错误信息
        recyclerView.showListError(adapter, msg)
    }

    override fun setData(list: List<TopItem>?) {
        recyclerView.setListData(list, adapter)
    }

    override fun setMoreData(list: List<TopItem>?) {
        recyclerView.setMoreData(list, adapter)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, _, position ->
            val topItem = adapter.getItem(position) as TopItem
            // Items without an id or a URL do nothing when tapped: no feedback is sent and no page
            // opens.
            if (topItem.newsId == null || topItem.redirectUrl == null) {
                return@setOnItemClickListener
            }
            // Feedback is sent for the item before its detail page is opened.
            mPresenter.sendFeedback(topItem.newsId!!)
            X5WebViewActivity.start(mContext, topItem.redirectUrl, getString(R.string.message_title_message_detail))
        }
    }

    override fun onRefresh() {
        // A refresh reuses the same first-page load as the initial request.
        mPresenter.loadData()
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all, type stays 1. If arguments exist but lack TYPE, Bundle.getInt
        // returns 0, which picks the accent colour scheme.
        type = arguments?.getInt("TYPE") ?: 1
    }
}

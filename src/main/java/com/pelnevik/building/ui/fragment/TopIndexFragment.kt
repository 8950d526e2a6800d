/*
 * Shows a paged list of top message items whose toolbar colors depend on a type passed through
 * newInstance. On start the fragment styles the status bar and toolbar, wires swipe refresh and
 * load-more to itself and asks the presenter for the first page. A refresh reloads from the start,
 * and load-more asks for the next page. The presenter answers through setData, setMoreData,
 * showError and the progress callbacks, which go through the shared list and refresh helpers.
 * Tapping an item that has both a news id and a redirect URL reports feedback for that id and
 * opens the URL in a web view.
 */
package com.pelnevik.building.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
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

import me.yokeyword.fragmentation.ISupportFragment

@FragmentAnno("message/top")
@AndroidEntryPoint
class TopIndexFragment : TopIndexContract.View, Hilt_TopIndexFragment<TopIndexPresenter>()
    , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * The type stored here under "TYPE" is read back in onCreate.
         */
        fun newInstance(mainType: Int): ISupportFragment {
            val args = Bundle()
            //数据类型
            args.putInt("TYPE", mainType)

            val fragment = TopIndexFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val adapter by lazy {
        // The adapter starts with no data, and the list extensions fill it when the presenter
        // delivers items.
        TopIndexAdapter(null)
    }

    private val statusBarView: View by lazy {
        mRootView.findViewById(R.id.view_status_bar)
    }

    private val toolbar: Toolbar by lazy {
        mRootView.findViewById(R.id.toolbar)
    }

    private val toolbarTitle: TextView by lazy {
        mRootView.findViewById(R.id.toolbar_title)
    }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        mRootView.findViewById(R.id.swipeRefreshLayout)
    }

    private val recyclerView: RecyclerView by lazy {
        mRootView.findViewById(R.id.recyclerView)
    }

    //消息类型
    private var listType = 1

    /**
     * Type 1 gets a white bar with the shared title color. Any other type, for example 2 from
     * newInstance(2), gets the accent background and a white title.
     */
    override fun initEventAndData() {
        //状态栏和toolbar背景颜色
        val backgroundColor: Int = if (listType == 1) {
            Color.WHITE
        } else {
            R.color.colorAccent.getColor(mContext)
        }
        //标题颜色
        val titleColor: Int = if (listType == 1) {
            //统一大标题颜色
            R.color.base_core_color_title_white.getColor(mContext)
        } else {
            Color.WHITE
        }
        //状态拦背景
        statusBarView.setBackgroundColor(backgroundColor)
        //toolbar背景
        toolbar.setBackgroundColor(backgroundColor)
        //标题颜色
        toolbarTitle.setTextColor(titleColor)
        //init swipeRefresh
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        //recylerView
        RecyclerViewHelper.initRecyclerViewV(
            mContext,
            recyclerView,
            adapter,
            this
        )
        //载入数据
        mPresenter.loadData()
    }

    //界面布局
    override fun getLayoutId() = R.layout.message_fragment_top_index

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, _, position ->
            val topItem = adapter.getItem(position) as TopItem
            val newsId = topItem.newsId
            // Items missing either the news id or the redirect URL are ignored and send no
            // feedback. For valid items, feedback is sent before the page opens.
            if (newsId.isNullOrEmpty()) return@setOnItemClickListener
            val url = topItem.redirectUrl
            if (url.isNullOrEmpty()) return@setOnItemClickListener
            mPresenter.sendFeedback(newsId)
            X5WebViewActivity.start(
                mContext,
                url,
                getString(R.string.message_title_message_detail)
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // getInt returns 0 for a missing key, so the fallback 1 applies only when there are no
        // arguments at all. onCreate runs before the view is created, so listType is set before
        // initEventAndData reads it to pick colors.
        listType = bundle?.getInt("TYPE") ?: 1
    }

    //刷新
    override fun onRefresh() = mPresenter.loadData()

    //加载更多
    override fun onLoadMoreRequested() = mPresenter.loadMoreData()

    /**
     * The swipe layout's refresh spinner serves as the progress indicator.
     */
    override fun showProgress() = SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true)

    override fun hideProgress() = SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false)

    override fun showError(code: Int, msg: String) {
        // The error is shown inside the list through the adapter rather than as a toast.
        recyclerView.showListError(adapter, msg)
    }

    override fun setData(list: List<TopItem>?) {
        recyclerView.setListData(list, adapter)
    }

    override fun setMoreData(list: List<TopItem>?) {
        recyclerView.setMoreData(list, adapter)
    }
}

/*
 * Shows a pull-to-refresh, paged list of rejected labor registration records and opens the detail
 * page for a tapped record. Loading is driven by the presenter: onRefresh calls getData, which
 * answers through setData, and load-more calls getMoreData, which answers through setMoreData.
 * initEventAndData has to wire the refresh helper and the list before it calls onRefresh, so that
 * the first result lands in an attached adapter.
 */
package com.pelnevik.building.labor.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRegisterRejectContract
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.pelnevik.building.labor.presenter.LaborRegisterRejectPresenter
import com.pelnevik.building.labor.ui.adapter.LaborExamineAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 *人员进退场-人员录入-被拒绝列表
 */
@RouterAnno(path = "registerReject", host = "labor", desc = "人员录入-被拒绝列表")
@AndroidEntryPoint
class LaborRegisterRejectActivity : Hilt_LaborRegisterRejectActivity<LaborRegisterRejectPresenter>(), LaborRegisterRejectContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Starts with null data and is filled only through setData and setMoreData.
     */
    private val adapter: LaborExamineAdapter by lazy { LaborExamineAdapter(null) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipe_refresh_layout) }

    override fun getLayout(): Int {
        return R.layout.labor_activity_register_reject
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        //启动刷新和加载更多
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        //初始化列表
        RecyclerViewHelper.initRecyclerViewV(
            mContext,
            recyclerView,
            adapter,
            this
        )
        recyclerView.noAnimation()
        // Starts the first load as soon as the page opens, using the same path as a
        // pull-to-refresh.
        onRefresh()
    }

    override fun initListeners() {
        // A record with a null type is sent as -1, which is also the default the detail page reads
        // when TYPE is missing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as LaborExamineInfo
            //跳转详情页面
            Router.with(mContext)
                .host("labor")
                .path("registerRejectDetail")
                .putInt("TYPE", item.type ?: -1)
                .putString("ID", item.laborId)
                .forward()
        }
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    /**
     * The error code is ignored and only the message is shown in the list.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun setData(list: List<LaborExamineInfo>) {
        // Both setListData here and setMoreData below pass 50 as pageSize, so change the two
        // together.
        recyclerView.setListData(list, adapter, pageSize = 50)
    }

    override fun onLoadMoreRequested() {
        mPresenter.getMoreData()
    }

    override fun onRefresh() {
        mPresenter.getData()
    }

    override fun setMoreData(list: List<LaborExamineInfo>) {
        recyclerView.setMoreData(list, adapter, pageSize = 50)
    }

}

/*
 * Shows a refreshable, paged list of control records for one record, whose id and type come from
 * the launching intent. Loading is started here but done by the presenter, which answers through
 * setData for a first page, setMoreData for later pages and showError on failure. The
 * swipe-refresh spinner doubles as the progress indicator.
 */
package com.pelnevik.building.iot.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckControlRecordContract
import com.pelnevik.building.iot.data.protocol.CheckTowerRecordItem
import com.pelnevik.building.iot.presenter.CheckControlRecordPresenter
import com.pelnevik.building.iot.ui.adapter.CheckTowerRecordAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联-监测-操作记录界面
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "物联-监测-操作记录界面",
    host = "iot",
    path = "check/controlRecord"
)
class IotCheckControlRecordActivity :
        Hilt_IotCheckControlRecordActivity<CheckControlRecordPresenter>(),
        CheckControlRecordContract.View,
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    //<editor-fold desc="进入页面参数">
    /**
     * 记录id
     */
    private val recordId: String? by lazy { intent.getStringExtra("ID") }

    /**
     * 记录类型
     */
    private val recordType: Int by lazy { intent.getIntExtra("TYPE", 0) }
    //</editor-fold>

    //<editor-fold desc="视图变量">
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        findViewById(
            R.id.swipeRefreshLayout
        )
    }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    //</editor-fold>

    //<editor-fold desc="其他变量">
    private val adapter: CheckTowerRecordAdapter by lazy {
        // Created with no items; rows arrive only through setData and setMoreData.
        CheckTowerRecordAdapter(null)
    }
    //</editor-fold>

    override fun getLayout(): Int = R.layout.iot_activity_check_control_record

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)

        // Registers this activity as the refresh listener, and in the next line as the load-more
        // listener, so pulling down calls onRefresh and scrolling to the end calls
        // onLoadMoreRequested.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)

        // The first load goes through the same path as pull-to-refresh.
        onRefresh()
    }

    override fun initListeners() {
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onRefresh() {
        // The id is null when the intent has no "ID" extra, and the type falls back to 0 without
        // "TYPE"; both are passed on unchanged.
        mPresenter.loadData(recordId, recordType)
    }

    override fun setData(list: List<CheckTowerRecordItem>) {
        recyclerView.setListData(list, adapter)
    }

    override fun setMoreData(list: List<CheckTowerRecordItem>) {
        recyclerView.setMoreData(list, adapter)
    }

    /**
     * The error code is ignored; only the message reaches the list.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }
}

/*
 * Shows today's running records for one tower, identified by the "ID" intent extra, as three
 * summary totals plus a paged list. onRefresh serves both the first load and pull-to-refresh and
 * calls loadData, whose result arrives in setData and replaces the list. The adapter's load-more
 * callback calls loadMoreData, whose result arrives in setMoreData and is appended. The swipe
 * layout shows progress, and errors are rendered inside the list.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckRunningDataContract
import com.pelnevik.building.iot.data.protocol.CheckRunningIndex
import com.pelnevik.building.iot.presenter.CheckRunningDataPresenter
import com.pelnevik.building.iot.ui.adapter.CheckRunningDataAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联-监测-今日运行数据界面
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "物联-监测-今日运行数据界面", host = "iot", path = "check/towerRunning",
)
class IotCheckTowerRunningActivity :
    Hilt_IotCheckTowerRunningActivity<CheckRunningDataPresenter>(),
    CheckRunningDataContract.View,
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    private val towerId by lazy {
        intent.getStringExtra("ID")
    }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }

    private val totalCountView: TextView by lazy { findViewById(R.id.tv_total_count) }

    private val totalWeightView: TextView by lazy { findViewById(R.id.tv_total_weight) }

    private val averageWeightView: TextView by lazy { findViewById(R.id.tv_average_weight) }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    private val runningAdapter by lazy {
        CheckRunningDataAdapter(null)
    }

    /**
     * 页面布局
     */
    override fun getLayout() = R.layout.iot_activity_check_tower_running

    override fun initEventAndData() {

        setAppBarLineVisibility(false)

        SwipeRefreshHelper.init(swipeRefreshLayout, this)

        // Passing this registers the activity as the RequestLoadMoreListener, so paging requests
        // arrive in onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, runningAdapter, this)

        // The first load takes the same path as a pull-to-refresh.
        onRefresh()
    }

    override fun initListeners() {

    }

    override fun onRefresh() {
        // loadMoreData is called with no tower ID, so this call is what gives the presenter the
        // tower and the fixed argument 3 for later pages.
        mPresenter.loadData(towerId, 3)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    @SuppressLint("SetTextI18n")
    override fun setData(data: CheckRunningIndex) {
        // Units are appended to the totals, with the count shown in 次 and both weights in t.
        totalCountView.text = "${data.totalCount}次"
        totalWeightView.text = "${data.totalHangWeight}t"
        averageWeightView.text = "${data.avgWeight}t"

        // hangWeight is rewritten in place into display text before the items reach the adapter,
        // so a value of "2.5" becomes "吊重2.5t".
        data.timeList?.forEach {
            it.hangWeight = "吊重${it.hangWeight}t"
        }

        recyclerView.setListData(data.timeList, runningAdapter)
    }

    override fun setMoreData(data: CheckRunningIndex) {
        // Only the new page is formatted, because items already in the list were prefixed when
        // they arrived and formatting them again would double the prefix.
        data.timeList?.forEach {
            it.hangWeight = "吊重${it.hangWeight}t"
        }

        recyclerView.setMoreData(data.timeList, runningAdapter)
    }

    override fun showError(code: Int, msg: String) {
        // Errors are shown through the list's error state rather than a toast.
        recyclerView.showListError(runningAdapter, msg)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }
}

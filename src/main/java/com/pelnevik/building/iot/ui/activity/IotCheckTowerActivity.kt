/*
 * Shows a searchable, paged list of towers and opens a detail screen for the tapped one. Setup
 * hands the search box to the presenter and loads the first page. Later loads from pulls and
 * load-more pass no query, so the presenter keeps the search state itself. Results come back
 * through setData and setMoreData, and failures appear inside the list.
 */
package com.pelnevik.building.iot.ui.activity

import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckTowerContract
import com.pelnevik.building.iot.data.protocol.CheckTowerItem
import com.pelnevik.building.iot.presenter.CheckTowerPresenter
import com.pelnevik.building.iot.ui.adapter.CheckTowerAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(host = "iot", path = "check/tower", desc = "物联-监测-塔吊界面")
@AndroidEntryPoint
class IotCheckTowerActivity : Hilt_IotCheckTowerActivity<CheckTowerPresenter>(),
    CheckTowerContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private val searchTextView: EditText by lazy { findViewById(R.id.searchText) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val adapter: CheckTowerAdapter by lazy { CheckTowerAdapter(null) }

    override fun getLayout(): Int {
        return R.layout.iot_activity_check_tower
    }

    override fun initEventAndData() {
        // Runs the base class setup before this screen's own.
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(
            mContext,
            recyclerView,
            adapter,
            this@IotCheckTowerActivity
        )

        // Gives the search box to the presenter, which reads and watches it itself; this activity
        // never reads the text.
        mPresenter.initSearchView(searchTextView)
        mPresenter.loadData()
    }

    override fun initListeners() {
        mPresenter.addSearchEvent()
        // The item is cast to a nullable CheckTowerItem, so a null item opens nothing.
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as CheckTowerItem?)?.let {
                startIotCheckTowerDetailActivity(it)
            }
        }
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onRefresh() {
        // A pull reloads with no arguments, relying on the presenter's own query state.
        mPresenter.loadData()
    }

    override fun setData(d: List<CheckTowerItem>?) {
        recyclerView.setListData(d, adapter)
    }

    override fun setMoreData(d: List<CheckTowerItem>?) {
        recyclerView.setMoreData(d, adapter)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * Passes the whole item as a Parcelable under "DATA" instead of an id.
     */
    private fun startIotCheckTowerDetailActivity(d: CheckTowerItem) {
        Router.with(mContext).host("iot").path("check/towerDetail")
            .putParcelable("DATA", d)
            .forward()
    }
}

/*
 * Shows a searchable, pageable list of discharging monitor items and opens a detail screen when
 * one is tapped. Setup registers this activity with the swipe-refresh layout and the RecyclerView
 * helper, hands the search field to the presenter and requests the first page. After that, the
 * presenter calls back into setData, setMoreData, showError and the progress methods.
 * Pull-to-refresh calls loadData again, while the load-more callback asks the presenter for the
 * next page. Every result goes through the single adapter instance.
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
import com.pelnevik.building.iot.contract.CheckDischargingContract
import com.pelnevik.building.iot.data.protocol.CheckDischargingItem
import com.pelnevik.building.iot.presenter.CheckDischargingPresenter
import com.pelnevik.building.iot.ui.adapter.CheckDischargingAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(path = "check/discharging", host = "iot", desc = "物联-监测-卸料界面")
@AndroidEntryPoint
public class IotCheckDischargingActivity : Hilt_IotCheckDischargingActivity<CheckDischargingPresenter>(), CheckDischargingContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 搜索框
     */
    private val searchInput: EditText by lazy { findSearchInput()}
    /**
     * Views are resolved lazily with findViewById, so each is looked up on first use. That use
     * must come after the layout from getLayout has been set as the content view.
     */
    private val recyclerView: RecyclerView by lazy { findRecyclerView() }
    private val refreshLayout: SwipeRefreshLayout by lazy { findRefreshLayout()}
    private val adapter: CheckDischargingAdapter by lazy { CheckDischargingAdapter(null) }

    override fun getLayout(): Int = R.layout.iot_activity_check_discharging

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(refreshLayout,this)
        // Passing this registers the activity as the load-more listener, so reaching the end of
        // the list calls onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(mContext,recyclerView, adapter,this)
        mPresenter.initSearchView(searchInput)
        // The first page is requested only after both helpers and the search field are set up, so
        // the presenter's callbacks find the views ready.
        mPresenter.loadData()
    }

    override fun initListeners() {
        mPresenter.addSearchEvent()
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CheckDischargingItem?
            item?.apply {
                Router
                    .with(mContext)
                    .host("iot")
                    .path("check/dischargingDetail")
                    .putParcelable("DATA", item)
                    .forward()
            }
        }
    }

    override fun onLoadMoreRequested() = mPresenter.loadMoreData()

    override fun onRefresh() {
        mPresenter.loadData()
    }

    private fun findSearchInput() = findViewById<EditText>(R.id.searchText)

    private fun findRecyclerView() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun findRefreshLayout() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    override fun setData(dataList: List<CheckDischargingItem>?) {
        recyclerView.setListData(dataList, adapter)
    }

    override fun setMoreData(dataList: List<CheckDischargingItem>?) {
        recyclerView.setMoreData(dataList, adapter)
    }

    /**
     * Errors are shown inside the list area through the adapter, and the code argument is not used
     * here.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }
}

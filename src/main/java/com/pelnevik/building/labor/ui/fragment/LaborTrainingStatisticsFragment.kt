/*
 * Shows a paged list of training statistics. onCreate reads the "TYPE" and "ID" arguments.
 * initEventAndData sets up the list with this fragment as the load-more listener, then asks the
 * presenter for the first page for that id. The presenter reports back through setData for the
 * first page, setMoreData for later pages and showError on failure. onLoadMoreRequested passes the
 * adapter's load-more requests on to the presenter's loadMoreData.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborTrainingStatisticsContract
import com.pelnevik.building.labor.data.protocol.LaborTrainingStatistics
import com.pelnevik.building.labor.presenter.LaborTrainingStatisticsPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentTrainingAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper

import dagger.hilt.android.AndroidEntryPoint

/**
 * 培训统计
 */
@AndroidEntryPoint
class LaborTrainingStatisticsFragment :
    Hilt_LaborTrainingStatisticsFragment<LaborTrainingStatisticsPresenter>(), LaborTrainingStatisticsContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    override fun getLayoutId(): Int = R.layout.labor_fragment_present

    /**
     * Read from the "TYPE" argument; Bundle.getInt gives 0 when the key is missing, and the elvis
     * gives 0 when there are no arguments.
     */
    private var type = 0

    /**
     * Null when there are no arguments or no "ID" key; it is passed unchanged to loadData.
     */
    private var id: String? = null

    private val trainingAdapter by lazy { LaborPresentTrainingAdapter(null) }
    /**
     * Lazy because mRootView must already hold the inflated layout, so the first access has to
     * come after the view exists.
     */
    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("TYPE") ?: 0
        id = arguments?.getString("ID")
    }

    override fun initEventAndData() {
        // Passing this fragment as the listener is what routes load-more requests to
        // onLoadMoreRequested.
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, trainingAdapter, this)

        mPresenter.loadData(id)
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun initListeners() {

    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(trainingAdapter, msg)
    }

    override fun setData(beans: List<LaborTrainingStatistics>?) {
        recyclerView.setListData(beans, trainingAdapter)
    }

    override fun setMoreData(beans: List<LaborTrainingStatistics>?) {
        recyclerView.setMoreData(beans, trainingAdapter)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

}

/*
 * Shows a project's statistics as five sections of one list, loaded once by project ID.
 * initEventAndData first renders the sections from an empty LaborPresentStatistics, so the layout
 * appears before any data arrives. It then asks the presenter, whose result comes back through
 * setData and replaces the whole list.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentStatisticsContract
import com.pelnevik.building.labor.data.protocol.LaborPresentStatistics
import com.pelnevik.building.labor.presenter.LaborEnterpriseStatisticsPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentStatisticsAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.utils.RecyclerViewHelper

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LaborEnterpriseStatisticsFragment : Hilt_LaborEnterpriseStatisticsFragment<LaborEnterpriseStatisticsPresenter>(),
  LaborPresentStatisticsContract.View {

  private var projectId: String? = null

  private val statisticsAdapter: LaborPresentStatisticsAdapter by lazy { LaborPresentStatisticsAdapter(null) }
  private val recyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The ID may be absent, and then null is passed to the presenter.
    projectId = arguments?.getString("ID")
  }

  override fun getLayoutId(): Int = R.layout.labor_fragment_present

  override fun initListeners() {
  }

  override fun initEventAndData() {
    RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, statisticsAdapter)

    // The empty object gives every section a placeholder until the presenter's data replaces it.
    setData(LaborPresentStatistics())
    mPresenter.loadData(projectId)
  }

  override fun setData(data: LaborPresentStatistics) {
    // There are always five entries in a fixed order, and list order decides placement, so the
    // entry tagged 4 shows second, between attendance and age.
    val list = mutableListOf<BaseMultiItemBean<*>>().apply {
      add(BaseMultiItemBean(0, data.latestMonthAttendance))
      add(BaseMultiItemBean(4, data.salaryBuildTendency))
      add(BaseMultiItemBean(1, data.ageRange))
      add(BaseMultiItemBean(2, data.education))
      add(BaseMultiItemBean(3, data.province))
    }
    recyclerView.setListData(list, statisticsAdapter)
  }

  override fun showError(code: Int, msg: String) {
    // Only msg reaches the list's error display.
    recyclerView.showListError(statisticsAdapter, msg)
  }

  override fun showProgress() {
  }

  override fun hideProgress() {
  }
}

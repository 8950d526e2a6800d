/*
 * Loads the attendance and demographic statistics for the ID argument and shows them as one list
 * of sections. initEventAndData sets up the list and asks the presenter once, with no refresh or
 * paging. The presenter replies through setData or showError. setData turns each non-empty part of
 * the result into a row whose type number selects how the adapter draws it.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentStatisticsContract
import com.pelnevik.building.labor.data.protocol.LaborPresentStatistics
import com.pelnevik.building.labor.presenter.LaborPresentStatisticsPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentStatisticsAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.utils.RecyclerViewHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LaborPresentStatisticsFragment :
    Hilt_LaborPresentStatisticsFragment<LaborPresentStatisticsPresenter>(),
    LaborPresentStatisticsContract.View {

    private var statisticsId: String? = null

    /**
     * Created lazily on first access, which is the RecyclerView setup in initEventAndData.
     */
    private val adapter by lazy { LaborPresentStatisticsAdapter(null) }
    private val recyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }

    override fun getLayoutId(): Int = R.layout.labor_fragment_present

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statisticsId = arguments?.getString("ID")
    }

    override fun initEventAndData() {
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        mPresenter.loadData(statisticsId)
    }

    override fun initListeners() {

    }

    // 条目类型：0-近月考勤；1-年龄分布；2-学历；3-籍贯
    override fun setData(data: LaborPresentStatistics) {
        // Sections are always added in the order 0 to 3, and null or empty parts are skipped; for
        // example, if only ageRange and province have entries, the list holds two rows of type 1
        // and then type 3, and if every part is empty, the list is empty.
        val dataList = mutableListOf<BaseMultiItemBean<*>>()
        if (!data.latestMonthAttendance.isNullOrEmpty()) {
            dataList.add(
                BaseMultiItemBean(
                    0,
                    data.latestMonthAttendance
                )
            )
        }
        if (!data.ageRange.isNullOrEmpty()) {
            dataList.add(
                BaseMultiItemBean(
                    1,
                    data.ageRange
                )
            )
        }
        if (!data.education.isNullOrEmpty()) {
            dataList.add(
                BaseMultiItemBean(
                    2,
                    data.education
                )
            )
        }
        if (!data.province.isNullOrEmpty()) {
            dataList.add(
                BaseMultiItemBean(
                    3,
                    data.province
                )
            )
        }
        recyclerView.setListData(dataList, adapter)
    }

    /**
     * No progress indicator is shown while the statistics load.
     */
    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun showError(code: Int, msg: String) = recyclerView.showListError(adapter, msg)
}

/*
 * Shows the detail of one inspection as a pie chart of result counts with percentage labels, plus
 * a list of inspected items. Setup reads the type, title and id from the launching intent, wires
 * pull-to-refresh and the list, styles the chart and asks the presenter to load. A refresh repeats
 * that same load with the same id and type. The View callbacks drive the refresh spinner, toast
 * errors and, in setData, send result counts to the chart and labels and the items to the adapter.
 */
package com.pelnevik.building.home.ui.activity

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.initStyle
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.InspectionDetailContract
import com.pelnevik.building.home.data.protocol.InspectionDetail
import com.pelnevik.building.home.data.protocol.InspectionResultItem
import com.pelnevik.building.home.presenter.InspectionDetailPresenter
import com.pelnevik.building.home.ui.adapter.InspectionItemAdapter
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 巡检详情
 */
@RouterAnno(
        host = "home",
        path = "inspectionChart",
        desc = "企业-巡检详情"
)
@AndroidEntryPoint
class InspectionDetailActivity : Hilt_InspectionDetailActivity<InspectionDetailPresenter>(),
        InspectionDetailContract.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Falls back to SAFE when the intent carries no "TYPE" extra.
     */
    private val inspectionType by lazy {
        intent.getIntExtra("TYPE", SAFE)
    }
    private val titleText by lazy {
        intent.getStringExtra("TITLE")
    }
    private val detailId by lazy {
        // May be null when no "ID" extra was passed; it goes to the presenter unchanged.
        intent.getStringExtra("ID")
    }

    companion object {
        const val SAFE = 1
        const val QUALITY = 2
    }

    private val swipeLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val projectNameView: TextView by lazy { findViewById(R.id.tv_project_name) }
    private val qualifiedPercentView: TextView by lazy { findViewById(R.id.tv_qualified_percent) }
    private val warnPercentView: TextView by lazy { findViewById(R.id.tv_warn_percent) }
    private val paperPercentView: TextView by lazy { findViewById(R.id.tv_paper_percent) }
    private val pieChart: PieChart by lazy { findViewById(R.id.pie_chart) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    /**
     * Created with no data; rows arrive later through setListData in setData.
     */
    private val adapter: InspectionItemAdapter by lazy { InspectionItemAdapter(null) }
    override fun getLayout(): Int = R.layout.home_activity_inspection_detail

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        projectNameView.text = titleText
        // Only SAFE gets the safety title; QUALITY or any other value gets the quality title.
        setTitle(if (inspectionType == SAFE) "安全巡检" else "质量巡检")
        // Styles the chart once here, before any data is assigned in updatePieChart.
        pieChart.initStyle()
        mPresenter.loadData(detailId, inspectionType)
    }

    override fun initListeners() {

    }

    override fun showProgress() {
        swipeLayout.show()
    }

    override fun hideProgress() {
        swipeLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    /**
     * Reloads with the same intent values, so a refresh re-fetches the same inspection.
     */
    override fun onRefresh() {
        mPresenter.loadData(detailId, inspectionType)
    }


    override fun setData(detail: InspectionDetail) {
        updatePieChart(detail.resultList)
        recyclerView.setListData(detail.itemList, adapter, false, layoutResId = R.layout.home_layout_no_data_inspection_items)
    }

    private fun updatePieChart(resultList: List<InspectionResultItem>?) {
        val entries = mutableListOf<PieEntry>()
        val colors = mutableListOf<Int>()
        // The total sums every result, including any whose type is not 1, 2 or 3. Each label is
        // then that type's share of this total: with counts 6, 3 and 1, the total is 10 and the
        // labels get percentUnit(6, 10), percentUnit(3, 10) and percentUnit(1, 10).
        var totalCount = 0
        resultList?.forEach {
            totalCount += it.count
        }

        // Only the first item of each type is used. A later duplicate still counts toward the
        // total but gets no slice. If a type is missing, its label keeps its old text and no slice
        // or color is added.
        var item = resultList?.firstOrNull {
            it.type == 1
        }
        item?.let {
            qualifiedPercentView.text = DecimalUtil.percentUnit(it.count, totalCount)
            // Colors and entries are added in pairs, so each color index matches its slice.
            colors.add(Color.rgb(18, 195, 97))
            entries.add(PieEntry(it.count.toFloat(), it.name))
        }
        item = resultList?.firstOrNull {
            it.type == 2
        }
        item?.let {
            warnPercentView.text = DecimalUtil.percentUnit(it.count, totalCount)
            colors.add(Color.rgb(239, 129, 20))
            entries.add(PieEntry(it.count.toFloat(), it.name))
        }
        item = resultList?.firstOrNull {
            it.type == 3
        }
        item?.let {
            paperPercentView.text = DecimalUtil.percentUnit(it.count, totalCount)
            colors.add(Color.rgb(255, 200, 2))
            entries.add(PieEntry(it.count.toFloat(), it.name))
        }
        val dataSet = PieDataSet(entries, "巡检结果分布情况")
        dataSet.sliceSpace = 2f
        dataSet.selectionShift = 4f
        dataSet.colors = colors
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.2f
        dataSet.valueLinePart2Length = 0.4f
        dataSet.isValueLineVariableLength = false
        dataSet.setDrawValues(false)
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        val pieData = PieData(dataSet)
        pieData.setValueFormatter(PercentFormatter())
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(Color.BLACK)
        pieChart.data = pieData
        // Clears any highlight left from the previous data; invalidate then redraws the chart with
        // the new slices.
        pieChart.highlightValues(null)
        pieChart.invalidate()
    }
}

/*
 * Shows analysis for one monitored record: a line chart of per-interval maximum, minimum and
 * average values for the selected quantity and time period, plus a paged list of warnings. The
 * record id and type come from the intent, and the type also decides which quantities the grid of
 * type buttons offers. Every change of quantity or period goes through loadAnalysis, which asks
 * the presenter for both the chart data and the warnings. The presenter answers through
 * setDataAnalysis, setWarningData, setMoreWarningData or showError. The period field is shared
 * state, read both when requesting data and when labelling the x-axis.
 */
package com.pelnevik.building.iot.ui.activity

import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.initMarker
import com.pelnevik.building.common.ext.initStyle
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckDataAnalysisContract
import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisIndex
import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisItem
import com.pelnevik.building.iot.data.protocol.CheckDataWarningIndex
import com.pelnevik.building.iot.presenter.CheckDataAnalysisPresenter
import com.pelnevik.building.iot.ui.adapter.CheckDataAnalysisErrorAdapter
import com.pelnevik.building.iot.ui.adapter.CheckDataAnalysisTypeAdapter
import com.pelnevik.building.iot.util.DataUtil
import com.pelnevik.building.iot.widgets.TimeDuringPopupWindow
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

/**
 * 物联-监测-数据分析
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "物联-监测-数据分析",
    host = "iot",
    path = "check/dataAnalysis"
)
class IotCheckDataAnalysisActivity :
    Hilt_IotCheckDataAnalysisActivity<CheckDataAnalysisPresenter>(), CheckDataAnalysisContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 记录id
     */
    private val recordId: String? by lazy {
        intent.getStringExtra("ID")
    }

    /**
     * 记录类型
     */
    private val recordType: Int by lazy {
        // Defaults to 3 when the intent has no "TYPE" extra; type 3 also adds an extra word to the
        // warning-list title in loadAnalysis.
        intent.getIntExtra("TYPE", 3)
    }

    //<editor-fold desc="视图变量">
    /**
     * 时间段
     */
    private var period: Int = DAY

    /**
     * 小时格式化工具
     */
    private val hourFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH", Locale.CHINA) }

    /**
     * 天格式化工具
     */
    private val dayFormat: SimpleDateFormat by lazy { SimpleDateFormat("MM/dd", Locale.CHINA) }

    //<editor-fold desc="检查量选择-变量">
    private val typeRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_type)
    }
    private val typeAdapter: CheckDataAnalysisTypeAdapter by lazy {
        CheckDataAnalysisTypeAdapter(null)
    }
    //</editor-fold>

    //<editor-fold desc="图表-变量">
    private val limitValueView by lazy {
        findViewById<TextView>(R.id.tv_limit_value)
    }
    private val lineChart by lazy {
        findViewById<LineChart>(R.id.line_chart)
    }
    //</editor-fold>

    //<editor-fold desc="时间段-变量">
    private val timeDuringView by lazy {
        findViewById<TextView>(R.id.tv_time_during)
    }
    private val timeDuringPopup: TimeDuringPopupWindow by lazy {
        TimeDuringPopupWindow(mContext, 2)
    }
    //</editor-fold>

    //<editor-fold desc="预警信息-变量">
    private val errorTitleView by lazy {
        findViewById<TextView>(R.id.tv_error_title)
    }
    private val errorCountView by lazy {
        findViewById<TextView>(R.id.tv_error_count)
    }
    private val errorRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_error)
    }
    private val errorAdapter: CheckDataAnalysisErrorAdapter by lazy {
        CheckDataAnalysisErrorAdapter(null)
    }
    //</editor-fold>
    //</editor-fold>

    override fun getLayout(): Int = R.layout.iot_activity_check_data_analysis

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)

        // Type buttons are laid out four per row, and their entries depend on recordType.
        RecyclerViewHelper.initRecyclerViewG(mContext, typeRecyclerView, typeAdapter, 4)
        typeAdapter.setNewData(DataUtil.createTypeData(recordType))
        RecyclerViewHelper.initRecyclerViewV(mContext, errorRecyclerView, errorAdapter, this)

        // The chart is styled before the first load, so the first data arrives on a configured
        // chart.
        initChart()

        loadAnalysis()
    }

    override fun initListeners() {
        //时间段选择
        timeDuringPopup.setListener { index ->
            timeDuringView.text = when(index) {
                0 -> "近一月"
                1 -> "近一周"
                else -> "近一天"
            }

            period = when(index) {
                0 -> MONTH
                1 -> WEEK
                else -> DAY
            }

            // Reloads with the new period; the warnings request is sent again too, even though it
            // does not take the period.
            loadAnalysis()
        }
        // Clicking the label toggles the popup and turns its arrow up while the popup is open.
        timeDuringView.rxClick {
            if(timeDuringPopup.isShowing) {
                timeDuringPopup.dismiss()
            } else {
                timeDuringPopup.showAsDropDown(it, dp2px(-8f), dp2px(-4f))
                timeDuringView.setDrawableRelative(
                    right = R.drawable.iot_ic_check_data_analysis_arrow_up
                )
            }
        }
        // Restores the down arrow however the popup closes, including through the toggle above.
        timeDuringPopup.setOnDismissListener {
            timeDuringView.setDrawableRelative(
                right = R.drawable.iot_ic_check_data_analysis_arrow_down
            )
        }

        //监测量选择
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeAdapter.setSelectedIndex(position)
            loadAnalysis()
        }
    }

    /**
     * 加载数据分析
     */
    private fun loadAnalysis() {
        // Chart data depends on the period, while warnings are filtered only by record and type.
        mPresenter.loadDataAnalysis(recordId, recordType, typeAdapter.getSelectedType(), period)
        mPresenter.loadDataWarning(recordId, recordType, typeAdapter.getSelectedType())
        // The title is the selected quantity name, plus an extra word only when recordType is 3,
        // followed by the warning-list suffix.
        errorTitleView.text =
            "${typeAdapter.getSelectedName()}${if(recordType == 3) "限位器" else ""}预警列表"

    }

    /**
     * 设置图表数据
     *
     * @param analysisData 图表列表
     */
    private fun renderChart(analysisData: List<CheckDataAnalysisItem>?) {
        // No data, or a null list, clears the chart; the axes and limit line keep what
        // setDataAnalysis set.
        if(analysisData.isNullOrEmpty()) {
            lineChart.clear()
            return
        }

        val maxData: MutableList<Entry> = arrayListOf()
        val minData: MutableList<Entry> = arrayListOf()
        val averageData: MutableList<Entry> = arrayListOf()
        val labels: MutableList<String> = arrayListOf()
        // Each item becomes one x position equal to its index, so points are evenly spaced
        // regardless of the real gaps between their times.
        analysisData.forEachIndexed { index, item ->
            val x = index.toFloat()

            //state为0时使用占位值
            val max = if(item.state == 0) 0.004527f else item.max
            maxData.add(Entry(x, max))

            val min = if(item.state == 0) 0.004527f else item.min
            minData.add(Entry(x, min))

            val average = if(item.state == 0) 0.004527f else item.avg
            averageData.add(Entry(x, average))

            // A 10-digit time is treated as seconds and scaled to milliseconds, so 1700000000
            // becomes 1700000000000; times of other lengths are used as they are.
            val time = if(item.time.toString().length == 10) item.time * 1000
                else item.time
            // Day labels show the hour without a leading zero, so "08" becomes 8 plus the hour
            // suffix; week and month labels show month/day.
            val label = if(period == DAY) {
                "${hourFormat.timeFormat(time).toInt()}点"
            } else {
                dayFormat.timeFormat(time)
            }
            labels.add(label)
        }

        //设置x轴文字
        val xAxis = lineChart.xAxis
        // Labels are looked up by the integer x index assigned above.
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        // The day view asks for 8 axis labels, and longer periods ask for 6.
        xAxis.labelCount = if(period == DAY) 8 else 6

        //设置三条线
        val dataSetMax = LineDataSet(maxData, "最高")
        // Each series gets its own fixed colour: blue for the maximum, green for the minimum and
        // orange for the average.
        dataSetMax.initStyle(Color.rgb(0, 113, 247))
        val dataSetMin = LineDataSet(minData, "最低")
        dataSetMin.initStyle(Color.rgb(101, 195, 68))
        val dataSetAverage = LineDataSet(averageData, "平均")
        dataSetAverage.initStyle(Color.rgb(255, 148, 61))
        val lineData = LineData()
        if(dataSetMax.entryCount > 0) lineData.addDataSet(dataSetMax)
        if(dataSetMin.entryCount > 0) lineData.addDataSet(dataSetMin)
        if(dataSetAverage.entryCount > 0) lineData.addDataSet(dataSetAverage)
        // Values are not printed on the lines.
        lineData.setDrawValues(false)
        lineChart.data = lineData

        if(maxData.isEmpty() && minData.isEmpty() && averageData.isEmpty()) {
            lineChart.clear()
        } else {
            // Zooms back out before the new data is shown, so an earlier zoom level is not kept.
            lineChart.zoom(0F, 1F, 0F, 0F)
            lineChart.zoom(1F, 1F, 0F, 0F)
        }
    }

    private fun initChart() {
        lineChart.initStyle(mContext, false)
        lineChart.setIgnoreEnabled(true)
        //设置禁止拖动时高亮
        lineChart.isHighlightPerDragEnabled = false
        //设置图表点击标识
        lineChart.initMarker(mContext)
        //设置x轴最大可见范围为3
        lineChart.setVisibleXRangeMaximum(3F)
    }

    override fun onLoadMoreRequested() {
        // Only the warning list pages; the chart is always loaded whole.
        mPresenter.loadMoreDataWarning()
    }

    override fun setDataAnalysis(analysis: CheckDataAnalysisIndex) {
        // Clears any highlighted point, so a marker from the old data is not left showing.
        lineChart.highlightValue(null)
        limitValueView.text = analysis.threshold
        val leftAxis = lineChart.axisLeft
        val maxValue = analysis.analysisData?.maxOfOrNull { it.max }
        if(maxValue != null) {
            // The top of the axis is 20% above the larger of the data maximum and analysis.minY;
            // for example, a maximum of 50 with a minY of 80 gives 96.
            leftAxis.axisMaximum = max(maxValue, analysis.minY) * 1.2f
        }
        val minValue = analysis.analysisData?.minOfOrNull { it.min }
        if(minValue != null) {
            // The bottom of the axis stays at 0 unless the data dips below 0, in which case it
            // sits 20% below that value; a minimum of 5 gives 0, and a minimum of -10 gives -12.
            leftAxis.axisMinimum = min(minValue, 0f) * 1.2f
        }
        // The old limit line is removed so reloads do not stack lines; the standard value is then
        // drawn as a single red line with no label.
        leftAxis.removeAllLimitLines()
        val line = LimitLine(analysis.standard, "")
        line.lineColor = Color.rgb(255, 85, 92)
        leftAxis.addLimitLine(line)
        // Axis bounds are set before the data, so renderChart draws within them.
        renderChart(analysis.analysisData)
    }

    override fun setWarningData(data: CheckDataWarningIndex) {
        // The count comes from its own field, not from the size of warningMsg.
        errorCountView.text = data.warningCount.toString()
        // An empty first page shows a no-data layout specific to this screen.
        errorRecyclerView.setListData(
            data.warningMsg,
            errorAdapter,
            layoutResId = R.layout.iot_layout_no_data_check_data_analysis
        )
        // Turns off load-more when the first page does not fill the list.
        errorAdapter.disableLoadMoreIfNotFullPage()
    }

    override fun setMoreWarningData(data: CheckDataWarningIndex) {
        errorRecyclerView.setMoreData(data.warningMsg, errorAdapter)
    }

    override fun showError(code: Int, msg: String) {
        // Any error is shown in the warning list only; the chart keeps its current data.
        errorRecyclerView.showListError(errorAdapter, msg)
    }

    /**
     * These are the values for period: the popup sets MONTH, WEEK or DAY, and DAY is the starting
     * value.
     */
    companion object {
        /**
         * 日
         */
        const val DAY = 1

        /**
         * 周
         */
        const val WEEK = 2

        /**
         * 月
         */
        const val MONTH = 3
    }

}

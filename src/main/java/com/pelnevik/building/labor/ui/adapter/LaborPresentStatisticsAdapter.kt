/*
 * Renders each item of a RecyclerView list as one MPAndroidChart chart, picking the layout and
 * chart kind from the item's type code through BaseMultiItemQuickAdapter. convert reads the view
 * type, casts the item's data to the matching list, styles the chart with shared extension
 * helpers, and hands it to a bind method. The two line-chart kinds go through two steps:
 * bindAttendanceChart or bindSalaryChart sets the axes, then setAttendanceData or setSalaryData
 * builds the data sets and zooms. Each bind method clears the chart and returns when its list is
 * null or empty, so a recycled view never shows an earlier item's data. The pie slices and their
 * legend take colours and icons by the same list position from the companion lists.
 */
package com.pelnevik.building.labor.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.initMarker
import com.pelnevik.building.common.ext.initStyle
import com.pelnevik.building.common.widget.formatter.IntegerValueFormatter
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.ChartLegend
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsAge
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsAttendance
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsItem
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsSalary
import com.pelnevik.building.labor.ext.showPopAutoDismiss
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.RadarFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.utils.RecyclerViewHelper

/**
 * 统计图表适配器
 */
class LaborPresentStatisticsAdapter(data: List<BaseMultiItemBean<*>>?) :
        BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {
    companion object {
        /**
         * Legend icons for the pie chart, kept in the same order and length (five) as pieColors so
         * that position i in each list refers to the same slice.
         */
        private val pieLegendIcons = listOf(
                R.drawable.labor_bg_present_chart_legend_blue,
                R.drawable.labor_bg_present_chart_legend_yellow,
                R.drawable.labor_bg_present_chart_legend_green,
                R.drawable.labor_bg_present_chart_legend_yellow_light,
                R.drawable.labor_bg_present_chart_legend_gray
        )

        /**
         * Read-only view of pieLegendIcons; convert indexes it with index % size, so any list
         * length wraps around.
         */
        val PIE_LEGEND_ICON: List<Int>
            get() = pieLegendIcons

        /**
         * Slice colours, indexed by the item's position modulo the list size, in step with
         * pieLegendIcons.
         */
        private val pieColors = listOf(
                Color.parseColor("#FF0071F7"),
                Color.parseColor("#FFEE8115"),
                Color.parseColor("#FF12C361"),
                Color.parseColor("#FFFDB250"),
                Color.parseColor("#FF949DBF"),
            )

        val PIE_COLORS: List<Int>
            get() = pieColors
    }

    /**
     * Maps each BaseMultiItemBean type code to a layout; types 0 and 4 share the line-chart layout
     * and differ only in the texts and data that convert gives them.
     */
    init {
        // 0: 出勤统计, 4: 工资表编制, 1: 柱状图, 2: 雷达图, 3: 饼图
        addItemType(0, R.layout.labor_layout_item_present_line_chart)
        addItemType(4, R.layout.labor_layout_item_present_line_chart)
        addItemType(1, R.layout.labor_layout_item_present_bar_chart)
        addItemType(2, R.layout.labor_layout_item_present_radar_chart)
        addItemType(3, R.layout.labor_layout_item_present_pie_chart)
    }

    /**
     * 设置柱状图
     */
    private fun bindBarChart(barChart: BarChart, barData: List<LaborPresentStatisticsAge>?) {
        // A null or empty list clears the chart and redraws it, so no bars from a previous bind
        // stay on a recycled view.
        if (barData.isNullOrEmpty()) {
            barChart.clear()
            barChart.invalidate()
            return
        }

        // 是否可以缩放
        barChart.isScaleXEnabled = false
        barChart.isScaleYEnabled = false

        // Two series per age bucket: group A from manCount and group B from womanCount, both
        // placed at the bucket's list index on the x axis.
        val dataSetGroupA = mutableListOf<BarEntry>()
        val dataSetGroupB = mutableListOf<BarEntry>()
        val labels = mutableListOf<String>()

        // 最大值
        var max = 0

        // One pass collects both series and the labels and tracks the largest count across both
        // series, which later sets the y-axis top.
        barData.forEachIndexed { index, item ->
            if (max < item.manCount) {
                max = item.manCount
            }
            if (max < item.womanCount) {
                max = item.womanCount
            }

            dataSetGroupA.add(BarEntry(index.toFloat(), item.manCount.toFloat()))
            dataSetGroupB.add(BarEntry(index.toFloat(), item.womanCount.toFloat()))

            // The two open-ended age ranges are swapped for short symbols so they fit under a bar;
            // a null bucket name shows as "-".
            labels.add(when (item.value) {
                "16以下" -> "<16"
                "60以上" -> "60+"
                else -> item.value ?: "-"
            })
        }

        // 使y轴最大值高于数据最大值产生上边距
        val leftAxis: YAxis = barChart.axisLeft
        // Leaves 20% headroom above the tallest bar, e.g. max 25 gives an axis top of 30; when
        // every count is 0 the axis maximum is left unset.
        if (max > 0) {
            leftAxis.axisMaximum = (max * 1.2f)
        }

        val set1 = BarDataSet(dataSetGroupA, "Group A")
        set1.color = Color.rgb(0, 113, 247)
        val set2 = BarDataSet(dataSetGroupB, "Group B")
        set2.color = Color.rgb(238, 129, 21)

        // Values are not drawn on the bars; the integer formatter and text size only take effect
        // if value drawing is turned on.
        val data = BarData(set1, set2)
        data.setDrawValues(false)
        data.setValueFormatter(IntegerValueFormatter())
        data.setValueTextSize(10f)
        barChart.xAxis.axisMinimum = 0f
        barChart.axisLeft.axisMinimum = 0f
        barChart.setFitBars(true)
        barChart.isAutoScaleMinMaxEnabled = true

        // 设置X轴文字
        val xAxis = barChart.xAxis
        // Labels are looked up by x index, which matches the index used for each BarEntry, so
        // bucket i gets label i.
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        xAxis.labelCount = barData.size

        // 调整组间距离
        val groupCount = data.dataSetCount

        // The widths are sized so that one group fills exactly one x unit: with g = 1/(18n+14),
        // each group takes (12g + 6g)·n + 14g = 1. With n = 2 sets, g = 1/50, giving a group gap
        // of 0.28, a bar gap of 0.12 and a bar width of 0.24.
        val groupItemCount = 18
        val groupSpace = 1f / (groupItemCount * groupCount + 14)

        val groupSpaceValue = 14 * groupSpace
        val barQuantitySpaceValue = 6 * groupSpace

        // The data must be attached before barWidth is set and before groupBars runs, because both
        // act on the chart's current BarData.
        barChart.data = data
        barChart.barData.barWidth = 12 * groupSpace

        // groupBars places the groups from x = 0 so each group spans [i, i+1); centring the axis
        // labels then puts label i under the middle of group i.
        if (groupCount > 1) {
            xAxis.setCenterAxisLabels(true)
            barChart.groupBars(0f, groupSpaceValue, barQuantitySpaceValue)
        } else {
            xAxis.setCenterAxisLabels(false)
        }

        // A fixed visible range of 6 x units shows six age buckets at a time, and the rest can be
        // scrolled to.
        barChart.invalidate()
        barChart.setVisibleXRangeMaximum(6f)
        barChart.setVisibleXRangeMinimum(6f)
    }

    /**
     * 设置折线图
     */
    private fun bindAttendanceChart(lineChart: LineChart, analysis: List<LaborPresentStatisticsAttendance>?) {
        // A null or empty list clears the line chart; otherwise the axes are set up here and the
        // data is built in setAttendanceData.
        if (analysis.isNullOrEmpty()) {
            lineChart.clear()
            lineChart.invalidate()
            return
        }

        // 左侧y轴设置
        val leftAxis: YAxis = lineChart.axisLeft
        // The left axis holds attendance rate as a percentage; a top of 110 keeps a 100% point
        // below the upper edge, and steps of 20 go with six labels.
        leftAxis.axisMaximum = 110f
        leftAxis.granularity = 20f
        leftAxis.labelCount = 6
        leftAxis.setDrawGridLines(true)

        // 右侧y轴设置
        val rightAxis = lineChart.axisRight
        // The right axis carries the two head-count series, with a granularity of 1 so no
        // fractional counts are labelled.
        rightAxis.isEnabled = true
        rightAxis.labelCount = 6
        rightAxis.granularity = 1f

        // 根据数据设置y轴最大值
        val maxCount = analysis.maxOf { it.allOnDutyCount }.times(1.1f)
        // Leaves 10% headroom above the highest on-duty count, with a floor of 5: a max of 40
        // gives 44, and a max of 3 gives 3.3, which is raised to 5.
        rightAxis.axisMaximum = if (maxCount < 5f) 5f else maxCount

        setAttendanceData(lineChart, analysis)
    }

    /**
     * 设置折线图数据
     */
    private fun setAttendanceData(lineChart: LineChart, analysisData: List<LaborPresentStatisticsAttendance>?) {
        if (analysisData.isNullOrEmpty()) {
            lineChart.clear()
            return
        }
        val yVals1 = ArrayList<Entry>()
        val yVals2 = ArrayList<Entry>()
        val yVals3 = ArrayList<Entry>()
        val labels = ArrayList<String>()

        // Each record becomes one point in all three series at x = its list index; this is what
        // lets the tap listener in convert map h.x back to the list item.
        analysisData.forEachIndexed { index, item ->
            yVals1.add(Entry(index.toFloat(), (item.allAttendanceRate ?: 0f) * 100))
            yVals2.add(Entry(index.toFloat(), item.allAttendanceCount.toFloat()))
            yVals3.add(Entry(index.toFloat(), item.allOnDutyCount.toFloat()))

            labels.add(item.value ?: "-")
        }

        val xAxis = lineChart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        // A label count of 7 together with granularity keeps day labels from repeating or falling
        // between whole indices once the chart is zoomed.
        xAxis.labelCount = 7
        xAxis.setDrawGridLines(false)
        xAxis.isGranularityEnabled = true

        // create a dataset and give it a type
        val rate = LineDataSet(yVals1, "出勤率")
        rate.initStyle(Color.rgb(0, 113, 247))
        rate.axisDependency = YAxis.AxisDependency.LEFT

        val attendance = LineDataSet(yVals2, "出勤人数")
        attendance.initStyle(Color.rgb(238, 129, 21))
        attendance.axisDependency = YAxis.AxisDependency.RIGHT

        val count = LineDataSet(yVals3, "在岗人数")
        count.initStyle(Color.rgb(18, 195, 97))
        count.axisDependency = YAxis.AxisDependency.RIGHT

        // create a data object with the data sets
        val data = LineData()
        // A series is added only if it has entries; with a non-empty list all three have one entry
        // per record.
        if (rate.entryCount > 0) {
            data.addDataSet(rate)
        }
        if (attendance.entryCount > 0) {
            data.addDataSet(attendance)
        }
        if (count.entryCount > 0) {
            data.addDataSet(count)
        }
        data.setDrawValues(false)
        lineChart.data = data

        lineChart.invalidate()
        // Zoom is relative to the current matrix, and the viewport clamps it to the min/max X
        // scale that convert fixed at 4.2 before this bind. The first call drops any scale a
        // recycled view kept, and the second settles at 4.2, so about 1/4.2 of the days are
        // visible.
        lineChart.zoom(0f, 1f, 0f, 0f)
        lineChart.zoom(4.2f, 1f, 0f, 0f)
    }
    /**
     * 设置折线图数据
     */
    private fun setSalaryData(lineChart: LineChart, analysisData: List<LaborPresentStatisticsSalary>?) {
        // Same shape as setAttendanceData, but for salary records, whose amounts arrive as
        // strings.
        if (analysisData.isNullOrEmpty()) {
            lineChart.clear()
            return
        }
        val yVals1 = ArrayList<Entry>()
        val yVals2 = ArrayList<Entry>()
        val yVals3 = ArrayList<Entry>()
        val labels = ArrayList<String>()

        // Amount strings that are null or not numeric are plotted as 0; the project count goes to
        // the third series. All three use the list index as x.
        analysisData.forEachIndexed { index, item ->
            yVals1.add(Entry(index.toFloat(), item.provideAmount?.toFloatOrNull() ?: 0f))
            yVals2.add(Entry(index.toFloat(), item.paidAmount?.toFloatOrNull() ?: 0f))
            yVals3.add(Entry(index.toFloat(), item.projectCount.toFloat()))

            labels.add(item.value ?: "-")
        }

        val xAxis = lineChart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        xAxis.labelCount = 7
        xAxis.setDrawGridLines(false)
        xAxis.isGranularityEnabled = true

        // create a dataset and give it a type
        val salarySet = LineDataSet(yVals3, "参与编制项目")
        salarySet.initStyle(Color.rgb(0, 113, 247))
        salarySet.axisDependency = YAxis.AxisDependency.RIGHT

        val rate = LineDataSet(yVals1, "已编制应发总额")
        rate.initStyle(Color.rgb(238, 129, 21))
        rate.axisDependency = YAxis.AxisDependency.LEFT

        val attendance = LineDataSet(yVals2, "已编制实发总额")
        attendance.initStyle(Color.rgb(18, 195, 97))
        attendance.axisDependency = YAxis.AxisDependency.LEFT

        // create a data object with the data sets
        val data = LineData()
        if (salarySet.entryCount > 0) {
            data.addDataSet(salarySet)
        }
        if (rate.entryCount > 0) {
            data.addDataSet(rate)
        }
        if (attendance.entryCount > 0) {
            data.addDataSet(attendance)
        }
        data.setDrawValues(false)
        lineChart.data = data

        lineChart.invalidate()
        // As in setAttendanceData, this settles the X scale at the fixed 3 that convert sets, so
        // about a third of the periods fit on screen.
        lineChart.zoom(0f, 1f, 0f, 0f)
        lineChart.zoom(3f, 1f, 0f, 0f)
    }

    /**
     * 设置饼图
     */
    private fun bindPieChart(pieChart: PieChart, resultList: List<LaborPresentStatisticsItem>?) {
        // A null or empty list clears the pie and redraws it.
        if (resultList.isNullOrEmpty()) {
            pieChart.clear()
            pieChart.invalidate()
            return
        }

        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        val colorSize = PIE_COLORS.size
        // Items with count 0 or less get no slice, but each kept slice still takes its colour from
        // its original list index (e.g. index 6 → PIE_COLORS[1]). Slice colours therefore stay in
        // line with the legend, which convert builds over the whole list by the same index.
        resultList.forEachIndexed { index, item ->
            if (item.count > 0) {
                entries.add(PieEntry(item.count.toFloat(), item.value))
                colors.add(PIE_COLORS[index % colorSize])
            }
        }

        val dataSet = PieDataSet(entries, "籍贯")
        dataSet.sliceSpace = 2f
        dataSet.selectionShift = 4f

        dataSet.colors = colors
        dataSet.setDrawValues(true)
        dataSet.valueLineColor = Color.parseColor("#FFBBC2DC")
        // The value lines run from 80% of the slice radius outward, so the labels placed outside
        // each slice stay joined to it.
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.2f
        dataSet.valueLinePart2Length = 0.5f
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        val data = PieData(dataSet)
        // PercentFormatter is given the chart so it can format against the chart's own percent
        // setting.
        data.setValueFormatter(PercentFormatter(pieChart))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.parseColor("#FF949DBF"))
        pieChart.data = data

        // undo all highlights
        pieChart.highlightValues(null)
        pieChart.invalidate()
    }

    /**
     * 设置雷达图
     */
    private fun bindRadarChart(radarChart: RadarChart, radarData: List<LaborPresentStatisticsItem>?) {
        // A null or empty list clears the radar chart and redraws it.
        if (radarData.isNullOrEmpty()) {
            radarChart.clear()
            radarChart.invalidate()
            return
        }

        val entries = ArrayList<RadarEntry>()

        // One radar point per item, in list order; each axis spoke follows the item's position.
        radarData.forEach {
            entries.add(RadarEntry(it.count.toFloat()))
        }

        // The radial axis top is 20% above the largest count, e.g. 10 gives 12, so the largest
        // point sits inside the outer web ring.
        val maxCount: Int = radarData.maxOf { it.count }
        val leftAxis = radarChart.yAxis
        leftAxis.axisMaximum = (maxCount * 1.2f)

        val xAxis = radarChart.xAxis
        // Spoke labels come from the items' values, and nulls are dropped from the label list.
        xAxis.valueFormatter = RadarFormatter(radarData.mapNotNull {
            it.value
        })

        // One filled green series; fillAlpha 51 out of 255 gives a light fill, and selection draws
        // a small filled circle instead of highlight lines.
        val dataSet = RadarDataSet(entries, "教育程度").apply {
            color = Color.parseColor("#FF12C361")

            fillColor = Color.parseColor("#FF12C361")
            setDrawFilled(true)
            fillAlpha = 51
            lineWidth = 1f
            setDrawFilled(true)
            highlightCircleStrokeWidth = 0f
            setDrawHighlightCircleEnabled(true)
            setDrawHighlightIndicators(false)
            highlightCircleFillColor = Color.parseColor("#FF12C361")
            highlightCircleInnerRadius = 3f
            highlightCircleOuterRadius = 2f

            valueFormatter = IntegerValueFormatter()
        }
        val sets = ArrayList<IRadarDataSet>()
        sets.add(dataSet)

        val data = RadarData(sets).apply {
            // The value typeface is loaded from the app's assets through the adapter's context
            // each time the chart is bound.
            setValueTypeface(Typeface.createFromAsset(mContext.assets, "OpenSans-Light.ttf"))
            setValueTextSize(10f)
            setDrawValues(true)
            setValueTextColor(Color.parseColor("#FF1E253F"))
        }
        radarChart.data = data

        radarChart.invalidate()
    }

    /**
     * 工资表编制折线图
     * @param lineChart
     * @param analysis List<LaborPresentStatisticsSalary>?
     */
    private fun bindSalaryChart(lineChart: LineChart, analysis: List<LaborPresentStatisticsSalary>?) {
        // A null or empty list clears the chart; otherwise the axes are sized here and the data is
        // built in setSalaryData.
        if (analysis.isNullOrEmpty()) {
            lineChart.clear()
            lineChart.invalidate()
            return
        }

        // 左侧y轴设置
        val leftAxis: YAxis = lineChart.axisLeft
        leftAxis.granularity = 1f
        leftAxis.labelCount = 6
        // The left axis top is the largest provideAmount parsed as a float, plus 10%, with a floor
        // of 10: 200 gives 220, and 5 gives 10. Unparsable amounts count as 0.
        val maxTotal = analysis.maxOf { it.provideAmount?.toFloatOrNull() ?: 0f }.times(1.1f)
        leftAxis.axisMaximum = if (maxTotal < 10f) 10f else maxTotal
        leftAxis.setDrawGridLines(true)

        // 右侧y轴设置
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = true
        rightAxis.granularity = 1f

        // 根据数据设置y轴最大值
        rightAxis.labelCount = 6
        // The right axis top is the largest project count plus 10%, with a floor of 5, the same
        // rule as the attendance head counts.
        val maxCount = analysis.maxOf { it.projectCount }.times(1.1f)
        rightAxis.axisMaximum = if (maxCount < 5f) 5f else maxCount

        setSalaryData(lineChart, analysis)
    }

    /**
     * Called by the adapter for each bound row; the view type is the item's type code registered
     * in init, and item.data is cast to the list that type expects.
     */
    override fun convert(helper: BaseViewHolder, item: BaseMultiItemBean<*>) {
        when (helper.itemViewType) {
            0 -> {
                // Type 0 fills the shared line-chart layout's title, unit and legend texts for the
                // attendance chart.
                helper.setText(R.id.tv_title, "近一月出勤统计")
                        .setText(R.id.tv_unit_attendance, "出勤率(%)")
                        .setText(R.id.tv_unit_count, "人数(人)")
                        .setText(R.id.tv_attendance_percent, "出勤率")
                        .setText(R.id.tv_attendance, "出勤人数")
                        .setText(R.id.tv_count, "在岗人数")
                val list = item.data as? MutableList<LaborPresentStatisticsAttendance>

                val lineChart: LineChart = helper.getView(R.id.line_chart)
                lineChart.initStyle(mContext, true)
                // The min and max X scale must both be fixed before bindAttendanceChart, because
                // its zoom calls are clamped to this range.
                lineChart.viewPortHandler.setMinMaxScaleX(4.2f, 4.2f)
                bindAttendanceChart(lineChart, list)
                // The listener is set again on each bind and captures this item's list. Entry x
                // equals the list index, so h.x is turned back into a record, and out-of-range
                // indices are ignored before a popup is shown for the tapped record.
                lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry, h: Highlight) {
                        val index = h.x.toInt()
                        val count = list?.size ?: 0
                        if (index in 0 until count) {
                            list?.get(index)?.also { data ->
                                lineChart.showPopAutoDismiss(data)
                            }
                        }
                    }

                    override fun onNothingSelected() {}
                })
            }

            4 -> {
                // Type 4 reuses the line-chart layout with salary texts, and its unit label gives
                // the amount unit for the left axis.
                helper.setText(R.id.tv_title, "工资表编制趋势")
                    .setText(R.id.tv_unit_attendance, "总额(百万元)")
                    .setText(R.id.tv_unit_count, "项目数(个)")
                    .setText(R.id.tv_attendance_percent, "参与编制项目")
                    .setText(R.id.tv_attendance, "已编制应发总额")
                    .setText(R.id.tv_count, "已编制实发总额")
                val list = item.data as? MutableList<LaborPresentStatisticsSalary>

                val lineChart: LineChart = helper.getView(R.id.line_chart)
                lineChart.initStyle(mContext, true)
                // The fixed X scale of 3 must be set before bindSalaryChart so that the zooms in
                // setSalaryData settle on it.
                lineChart.viewPortHandler.setMinMaxScaleX(3f, 3f)
                bindSalaryChart(lineChart, list)
                // Same tap handling as type 0: the tapped x index picks the salary record shown in
                // the popup, with a bounds check first.
                lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry, h: Highlight) {
                        val index = h.x.toInt()
                        val count = list?.size ?: 0
                        if (index in 0 until count) {
                            list?.get(index)?.also { data ->
                                lineChart.showPopAutoDismiss(data)
                            }
                        }
                    }

                    override fun onNothingSelected() {}
                })
            }

            1 -> {
                val list = item.data as? MutableList<LaborPresentStatisticsAge>

                val barChart: BarChart = helper.getView(R.id.bar_chart)
                // Shared styling and the marker are applied before binding; bindBarChart then sets
                // the axes and bar grouping.
                barChart.initStyle(mContext)
                barChart.initMarker(mContext)
                bindBarChart(barChart, list)
            }

            3 -> {
                val list = item.data as? MutableList<LaborPresentStatisticsItem>

                // The pie is styled, then filled; its legend is a separate horizontal RecyclerView
                // bound below.
                val pieChart: PieChart = helper.getView(R.id.pie_chart)
                pieChart.initStyle()
                bindPieChart(pieChart, list)

                val legendRecyclerView = helper.getView<RecyclerView>(R.id.chart_legend)
                // A new legend adapter is made on each bind and attached with a horizontal layout,
                // then filled below.
                val legendAdapter = LaborPresentStatisticsLegendAdapter(null)
                RecyclerViewHelper.initRecyclerViewH(mContext, legendRecyclerView, legendAdapter)
                // Each legend entry takes its icon by list index modulo the icon count, the same
                // position rule the pie uses for slice colours. A null list gives a null legend.
                val legend = list?.mapIndexed { index, it ->
                    ChartLegend(PIE_LEGEND_ICON[index % PIE_LEGEND_ICON.size], it.value)
                }?.toMutableList()

                legendAdapter.setNewData(legend)
            }

            2 -> {
                val list = item.data as? MutableList<LaborPresentStatisticsItem>

                // The radar chart is styled, then bound with the education-level list.
                val radarChart: RadarChart = helper.getView(R.id.radar_chart)
                radarChart.initStyle(mContext)
                bindRadarChart(radarChart, list)
            }
        }
    }
}

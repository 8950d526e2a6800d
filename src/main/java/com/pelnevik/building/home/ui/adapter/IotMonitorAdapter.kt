/*
 * Renders a mixed list of IoT monitoring cards. It picks a layout for each item type and binds
 * that card's payload, cast to the class that type expects. Types 1 and 5 share one chart layout
 * and differ in titles, line color and y-axis ceiling. Types 0 and 4 fill a nested grid, and type
 * 3 fills a nested vertical list that has an empty-state layout. Taps on the tv_type selectors are
 * registered as child clicks, while taps inside the type 0 grid go to the custom listener, and
 * getIndex lets callers find a card's position by its type.
 */
package com.pelnevik.building.home.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.initMarker
import com.pelnevik.building.common.ext.initStyle
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.common.widget.formatter.IntegerValueFormatter
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceList
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningList
import com.pelnevik.building.home.data.protocol.LaborLineChartItem
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins
import com.dortanor.base.core.utils.RecyclerViewHelper

class IotMonitorAdapter(data: MutableList<BaseMultiItemBean<*>>?) :
    BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {
    /**
     * Receives only taps on items of the nested type 0 grid; it must be set before binding for
     * those taps to be forwarded, and while it is null they are dropped.
     */
    private var customItemClickListener: OnCustomItemClickListener? = null

    /**
     * These numbers must match the type each BaseMultiItemBean reports, because convert casts the
     * payload by the same number, so a bean carrying another payload class fails the cast at bind
     * time.
     */
    init {
        addItemType(0, R.layout.home_layout_item_workbench_index_cate)
        addItemType(4, R.layout.home_layout_item_iot_statistics)
        addItemType(1, R.layout.home_layout_item_iot_line_chart)
        addItemType(3, R.layout.home_layout_item_iot_progress)
        addItemType(5, R.layout.home_layout_item_iot_line_chart)
    }

    fun setOnCustomItemClickListener(listener: OnCustomItemClickListener) {
        customItemClickListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<*>) {
        // Only the first card gets a 12 top margin; every card keeps a 12 bottom margin, so
        // neighbours are spaced 12 apart without doubling.
        val topPadding = if (helper.bindingAdapterPosition == 0) 12F else 0F
        helper.itemView.setMargins(12f, topPadding, 12f, 12f)
        when (helper.itemViewType) {
            1, 5 -> {
                val bean = multiItem.data as EnterpriseIotWarningList

                // Type 5 cards show a camera online-rate trend measured in percent, type 1 cards a
                // warning analysis measured in counts.
                val nameTitle = if (helper.itemViewType == 5) "摄像头在线率趋势分析" else "预警分析"
                val unitTitle = if (helper.itemViewType == 5) "单位：%" else "单位：次"

                // Registering tv_type as a child click lets a tap on the time-range label reach
                // the host's child-click listener.
                helper.setText(R.id.tv_title, nameTitle)
                    .setText(R.id.tv_unit, unitTitle)
                    .addOnClickListener(R.id.tv_type)
                    .setText(R.id.tv_type, formatTimeType(bean.timeType))

                val chartAlarm: LineChart = helper.getView(R.id.line_chart)

                // Style and marker are reapplied on every bind because a recycled holder may carry
                // a chart last used by another card.
                chartAlarm.initStyle(mContext, true)
                chartAlarm.initMarker(mContext)

                // Both branches cast bean.data unchecked to List<LaborLineChartItem>; only the
                // y-axis handling and color differ between the two binders.
                if (helper.itemViewType == 5) {
                    helper.setText(R.id.tv_type, formatTimeType(bean.timeType))
                    bindCameraOnlineChart(chartAlarm, bean.data as List<LaborLineChartItem>?)
                } else {
                    helper.setText(R.id.tv_type, formatTimeType(bean.timeType))
                    bindWarningChart(chartAlarm, bean.data as List<LaborLineChartItem>?)
                }
            }
            0 -> {
                val bean = multiItem.data as WorkbenchItem

                helper.setImageResource(R.id.iv_icon, bean.icon)
                    .setText(R.id.tv_title, bean.title)
                    .setText(R.id.tv_time, bean.time)
                val recycler: RecyclerView = helper.getView(R.id.items)
                // A fresh inner adapter is created on each bind and replaces the one left on a
                // recycled holder.
                val adapter = WorkbenchItemAdapter(null)
                //分割
                if (recycler.itemDecorationCount == 0) {
                    mContext.dividerBuilder()
                        .color(Color.TRANSPARENT)
                        .size(mContext.dp2px(12f), 0)
                        .build()
                        .addTo(recycler)
                }
                RecyclerViewHelper.initRecyclerViewG(mContext, recycler, adapter, bean.column)
                adapter.setNewData(bean.items)
                // Returning true consumes every event that reaches the nested list's own listener,
                // and a finger-up is turned into a click on the whole card.
                recycler.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        helper.itemView.performClick()
                    }
                    true
                }
                // Taps on grid items are forwarded with 0 as the last argument, the same number as
                // this card type.
                adapter.setOnItemClickListener { adapter, view, position ->
                    customItemClickListener?.onItemClick(adapter, view, position, 0)
                }
            }
            3 -> {
                val bean = multiItem.data as EnterpriseIotDeviceList
                val recycler: RecyclerView = helper.getView(R.id.items)
                val adapter = DeviceOnlineAdapter(null)

                RecyclerViewHelper.initRecyclerViewV(mContext, recycler, adapter)
                // Passes the small no-data layout as the layout for the list's empty case.
                recycler.setListData(
                    bean.data,
                    adapter,
                    layoutResId = R.layout.common_layout_no_data_small
                )

                // Codes 0 to 7 map to a device category label (0 is all devices); null or any
                // other code shows the unknown label.
                val text = when (bean.deviceType) {
                    0 -> "全部设备"
                    1 -> "塔吊"
                    2 -> "升降机"
                    3 -> "卸料平台"
                    4 -> "环境监测"
                    5 -> "隧道监测"
                    6 -> "高支模"
                    7 -> "深基坑"
                    else -> " 未知"

                }
                // tv_type is a child click here as well, so the host can react to taps on the
                // device-type label.
                helper.addOnClickListener(R.id.tv_type).setText(R.id.tv_type, text)
            }
            4 -> {
                val bean = multiItem.data as WorkbenchItem
                val recycler: RecyclerView = helper.getView(R.id.items)
                helper.setText(R.id.tv_title, bean.title)
                // Unlike type 0, this grid gets no divider, touch handler or item-click
                // forwarding.
                val adapter = IotMonitorAlarmAdapter(null)

                RecyclerViewHelper.initRecyclerViewG(mContext, recycler, adapter, bean.column)
                adapter.setNewData(bean.items)
            }
        }
    }

    /**
     * Null or any code other than 2 and 3 falls back to the one-week label, the same text as code
     * 1.
     */
    private fun formatTimeType(timeType: Int?): String {
        return when (timeType) {
            1 -> "近一周"
            2 -> "近一月"
            3 -> "近一年"
            else -> "近一周"
        }
    }

    /**
     * Plots each item's site value at its list index and labels the x-axis with its time, or "-"
     * when that is null. At most 7 labels are shown. The y-axis tops out at 1.2 times the peak, so
     * a peak of 50 gives 60. An empty or null list clears the chart and returns.
     */
    private fun bindWarningChart(lineChart: LineChart, analysisData: List<LaborLineChartItem>?) {
        // 无数据直接清空图表
        if (analysisData.isNullOrEmpty()) {
            lineChart.clear()
            return
        }

        val barValues = arrayListOf<Entry>()
        // Stays 0 when no value is positive, and then the axis maximum is left as it was.
        var maxValue = 0f
        val xAxis = arrayListOf<String>()

        analysisData.forEachIndexed { index, item: LaborLineChartItem ->
            if (maxValue < item.site) maxValue = item.site
            barValues.add(Entry(index.toFloat(), item.site))
            xAxis.add(item.time ?: "-")
        }

        // IndexAxisValueFormatter looks labels up by x index, which is why each entry uses its
        // list index as x.
        lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(xAxis)

        lineChart.xAxis.labelCount = when {
            analysisData.size >= 7 -> 7
            else -> analysisData.size
        }

        // For example, 12 points give 12 / 6 = 2, so half the series is visible at once; 7 or
        // fewer points give 1 and fit the view.
        val zoomScale = when {
            analysisData.size > 7 -> analysisData.size.toFloat() / 6f
            else -> 1f
        }

        // Setting the same minimum and maximum locks horizontal zoom at zoomScale, so the user can
        // scroll but not pinch-zoom.
        lineChart.viewPortHandler.setMinMaxScaleX(zoomScale, zoomScale)
        lineChart.axisLeft.run {
            if (maxValue > 0) axisMaximum = maxValue * 1.2F
        }
        //设置曲线数据
        val lineWarning = LineDataSet(barValues, "预警分析")
        lineWarning.initStyle(Color.rgb(18, 195, 97))
        lineChart.run {
            data = LineData().apply {
                if (lineWarning.entryCount > 0) {
                    addDataSet(lineWarning)
                }
                setDrawValues(false)
                setValueFormatter(IntegerValueFormatter())
                setValueTextSize(10F)
            }

            // 刷新
            if (barValues.isEmpty()) {
                lineChart.clear()
            } else {
                lineChart.invalidate()
                // Zooming by 0 first drops any zoom a recycled chart still holds, down to the
                // locked scale; the second call then applies zoomScale anchored at the left edge.
                lineChart.zoom(0f, 0f, 0f, 0f)
                lineChart.zoom(zoomScale, 1F, 0f, 0f)
            }
        }
    }

    /**
     * Follows the same flow as bindWarningChart but tracks no peak, fixes the y-axis maximum at
     * 110 and draws the line in orange.
     */
    private fun bindCameraOnlineChart(lineChart: LineChart, analysisData: List<LaborLineChartItem>?) {
        if (analysisData.isNullOrEmpty()) { //无数据直接清空图表
            lineChart.clear()
            return
        }

        val barValues = arrayListOf<Entry>()
        val xAxis = arrayListOf<String>()
        analysisData.forEachIndexed { index, item: LaborLineChartItem ->
            barValues.add(Entry(index.toFloat(), item.site))
            xAxis.add(item.time ?: "-")
        }

        lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(xAxis)

        lineChart.xAxis.labelCount = when {
            analysisData.size >= 7 -> 7
            else -> analysisData.size
        }

        val zoomScale = when {
            analysisData.size > 7 -> analysisData.size.toFloat() / 6f
            else -> 1f
        }

        lineChart.viewPortHandler.setMinMaxScaleX(zoomScale, zoomScale)
        lineChart.axisLeft.run {
            // A fixed 110 leaves headroom above a 100 percent rate, whatever the data holds.
            axisMaximum = 110F
        }
        //设置曲线数据
        val lineWarning = LineDataSet(barValues, "摄像头在线率趋势分析")
        lineWarning.initStyle(Color.rgb(238, 129, 21))
        lineChart.run {
            data = LineData().apply {
                if (lineWarning.entryCount > 0) {
                    addDataSet(lineWarning)
                }
                setDrawValues(false)
                setValueFormatter(IntegerValueFormatter())
                setValueTextSize(10F)
            }

            // 刷新
            if (barValues.isEmpty()) {
                lineChart.clear()
            } else {
                lineChart.invalidate()
                lineChart.zoom(0f, 0f, 0f, 0f)
                lineChart.zoom(zoomScale, 1F, 0f, 0f)
            }
        }
    }

    /**
     * Returns the position of the first item with the given type; pos is never reassigned, so -1
     * means no match.
     */
    fun getIndex(itemType: Int): Int {
        var pos = -1
        data.forEachIndexed { index, item ->
            if (item.type == itemType) return index
        }
        return pos
    }

}

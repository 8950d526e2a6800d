/*
 * Renders workbench cards from BaseMultiItemBean rows. View type 0 is a category card with a
 * nested grid of entries, and view type 2 is a bar chart. Type 1 has a layout registered, but
 * convert binds nothing for it. A category entry click reaches the custom listener with the
 * category's type as the last argument. setupBarChart turns a LaborChartItem into one or two bar
 * data sets, sizes the bars so that each x unit holds one group, and limits how many bars are
 * visible by chart type.
 */
package com.pelnevik.building.home.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.initMarker
import com.pelnevik.building.common.ext.initStyle
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.common.widget.formatter.IntegerValueFormatter
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.LaborChartItem
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.setMargins
import com.dortanor.base.core.utils.RecyclerViewHelper

/**
 * 工作模块 图表
 */
class PersonnelManageAdapter(data: List<BaseMultiItemBean<*>>?) : BaseMultiItemQuickAdapter<BaseMultiItemBean<*>, BaseViewHolder>(data) {

    //region 事件回调
    private var onCustomItemClickListener: OnCustomItemClickListener? = null

    fun setOnCustomItemClickListener(onCustomItemClickListener: OnCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener
    }
    //endregion

    init {
        // Each number is the itemType value a BaseMultiItemBean must carry to use that layout.
        addItemType(0, R.layout.home_layout_item_workbench_index_cate)
        addItemType(1, R.layout.home_layout_item_workbench_line_chart)
        addItemType(2, R.layout.home_layout_item_workbench_bar_chart)
    }

    /**
     * 分类指标item点击事件
     */
    private fun onWorkbenchItemClick(adapter: PersonnelManageAdapter, item: WorkbenchItem, adapter1: BaseQuickAdapter<*, *>?, view: View, i: Int) {
        // Passes the nested adapter, the view and the position, and adds the category's type so
        // the listener can tell which category the entry came from.
        adapter.onCustomItemClickListener?.onItemClick(adapter1, view, i, item.type)
    }

    /**
     * 柱线图表
     */
    private fun setupBarChart(barChart: BarChart, chartData: LaborChartItem, type: Int) {
        val contentData = chartData.data
        // With null or empty data the chart is cleared and redrawn empty, so no bars are left over
        // from a recycled holder.
        if (contentData.isNullOrEmpty()) {
            barChart.clear()
            barChart.invalidate()
            return
        }
        val data = ArrayList<BarEntry>()
        val data2 = ArrayList<BarEntry>()
        val xLabel = mutableListOf<String>()
        // For type 2, an entry is dropped when site is at most 0 and attendance is null or at most
        // 0. For example, site 0 with attendance null is dropped, but site 0 with attendance 3 is
        // kept.
        val adapterData = when (type) {
            //工种:过滤全部为0的数据
            2/*工种*/ -> contentData.filterNot { it.site <= 0 && (it.attendance ?: 0f) <= 0 }
            else -> contentData
        }
        // The list index is the x value, so the labels line up with IndexAxisValueFormatter. An
        // attendance bar is added only when attendance is not null, so data2 can be shorter than
        // data.
        adapterData.forEachIndexed { idx, value ->
            data.add(BarEntry(idx.toFloat(), value.site))
            value.attendance?.let { data2.add(BarEntry(idx.toFloat(), it)) }
            xLabel.add(value.time ?: "-")
        }
        val set1 = BarDataSet(data, "Group A")
        // The colour is keyed on chartData.type, which convert passes as type, so type 4 charts
        // draw green bars.
        set1.color = if (chartData.type == 4) Color.rgb(18, 195, 97) else Color.rgb(0, 113, 247)
        val set2 = BarDataSet(data2, "Group B")
        set2.color = Color.rgb(238, 129, 21)
        //数据不一致
        val mData = if (data.size == data2.size){
            BarData(set1, set2)
        }else BarData(set1)
        mData.setDrawValues(false)
        mData.setValueFormatter(IntegerValueFormatter())
        mData.setValueTextSize(10f)
        //设置数据
        barChart.data = mData
        //每组宽度为1:组间距14份,每条柱12份加柱间距6份
        val dataSetCount = mData.dataSetCount
        // With two sets, unit is 1/50: bars are 0.24 wide, bar space is 0.12, and group space is
        // 0.28. That gives 2*(0.24+0.12)+0.28 = 1, so each group fills one x unit. With one set,
        // unit is 1/32 and bars are 0.375 wide.
        val unit = 1f / (dataSetCount * 18 + 14)
        barChart.barData.barWidth = 12 * unit
        // A single set starts at -0.5 so the bar centred at 0 has room on its left. Grouped bars
        // start at 0 because groupBars lays groups out from 0.
        val min = if (dataSetCount > 1/*X轴两组数据,从轴中间开始*/) 0f else -0.5f
        barChart.xAxis.axisMinimum = min
        barChart.axisLeft.axisMinimum = 0f
        //Y轴最大最小值均实时更新
        barChart.isAutoScaleMinMaxEnabled = true
        barChart.setFitBars(true) //防止首/末尾条目被裁掉
        //计算条目space
        val barStart = 14 * unit
        val barSpacing = 6 * unit
        val xAxis = barChart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(xLabel)
        xAxis.labelCount = 6//设置X轴的刻度数据的个数
        //多条图
        if (dataSetCount > 1) {
            // With grouping, each group covers one x unit, so labels are centred within it.
            xAxis.setCenterAxisLabels(true)//设置标签居中
            //从0开始分组
            barChart.groupBars(0f, barStart, barSpacing)
        } else {
            xAxis.setCenterAxisLabels(false)
        }
        //刷新数据
        barChart.invalidate()
        //当前窗口最多显示的条目数（手指可滚动）
        barChart.setVisibleXRangeMaximum(when (type) {
            // Sets the most bars visible at once by chart type; the rest scroll into view.
            1 -> 5f
            2 -> 6f
            4 -> 8f
            else -> 6f
        })
        //设置最小可视范围
        barChart.setVisibleXRangeMinimum(when (type) {
            // For types 3 and 4, the minimum equals the maximum, so the user cannot zoom in or out
            // of the visible range.
            2 -> 1f
            3 -> 6f
            4 -> 8f
            5 -> 1f
            else -> 5f
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, multiItem: BaseMultiItemBean<*>) {
        // The first card gets a 12 top margin. Every card has 12 on the sides and bottom.
        helper.itemView.setMargins(12f, if (helper.bindingAdapterPosition == 0) 12f else 0f, 12f, 12f)
        when (helper.itemViewType) {
            //分类
            0 -> {
                val item = multiItem.data as WorkbenchItem
                helper
                    .setImageResource(R.id.iv_icon, item.icon)//logo
                    .setText(R.id.tv_title, item.title)//title
                    .setText(R.id.tv_time, item.time)//time
                //setup items
                val rv = helper.getView<RecyclerView>(R.id.items)
                val adapterCate = WorkbenchItemAdapter(null)
                // The divider is added only once, so a recycled RecyclerView does not stack extra
                // 12dp transparent gaps.
                if (rv.itemDecorationCount == 0/*no divider*/) {
                    mContext.dividerBuilder()
                        .color(0) //transparency
                        .size(mContext.dp2px(12f), 0) //pixel
                        .build()
                        .addTo(rv)
                }
                // The column count comes from each category's column value.
                RecyclerViewHelper.initRecyclerViewG(mContext, rv, adapterCate, item.column)
                adapterCate.setNewData(item.items)
                // Removes any touch listener left on this recycled RecyclerView, so taps reach the
                // entries.
                rv.setOnTouchListener(null)//清除触摸监听
                adapterCate.setOnItemClickListener { adapter1, view, i -> onWorkbenchItemClick(this@PersonnelManageAdapter, item, adapter1, view, i) }
            }
            //图表
            2 -> {
                val item = multiItem.data as LaborChartItem
                // The site and attendance legend shows only for types 1 and 3. Type 1 labels it as
                // on-site and attendance counts per month, and type 3 labels it as male and
                // female.
                helper.setText(R.id.tv_title, when (item.type) {//title
                                   1 -> "出勤人数趋势"
                                   2 -> "工种分布"
                                   3 -> "年龄分布"
                                   4 -> "学历分布"
                                   5 -> "职位分布"
                                   else -> ""
                               })
                    .setGone(R.id.tv_site, if (item.type == 1 || item.type == 3) true else false)
                    .setGone(R.id.tv_attendance, if (item.type == 1 || item.type == 3) true else false)
                    .setText(R.id.tv_site, if (item.type == 1) "当月在岗人数" else "男") //title
                    .setText(R.id.tv_attendance, if (item.type == 1) "当月出勤人数" else "女") //title
                val chart = helper.getView<BarChart>(R.id.bar_chart)
                // The style and marker are applied on every bind, before the data is set.
                chart.initStyle(mContext)
                chart.initMarker(mContext)
                setupBarChart(chart, item, item.type)
            }
        }
    }
}

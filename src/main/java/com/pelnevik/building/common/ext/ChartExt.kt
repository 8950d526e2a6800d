/*
 * Sets up a shared look and touch behaviour for MPAndroidChart line, bar, radar and pie charts,
 * and for line data sets, through extension functions that a caller runs once on a chart. Most
 * steps set properties on the receiver; the line, bar and radar versions read the gray colour
 * resource through getColor with the given Context. initMarker attaches the common MyMarkerView to
 * a line or bar chart, while RadarChart.initStyle attaches its own RadarMarkerView. Every chart
 * hides its legend and description and shows the same no-data text.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import com.pelnevik.building.common.R
import com.pelnevik.building.common.widget.marker.MyMarkerView
import com.pelnevik.building.common.widget.marker.RadarMarkerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineDataSet
import com.dortanor.base.core.ext.getColor

/**
 * Works for both LineChart and BarChart because both derive from BarLineChartBase; setting
 * chartView lets the marker keep itself inside the chart's bounds.
 */
fun BarLineChartBase<*>.initMarker(context: Context) {
    val mv = MyMarkerView(context, R.layout.commom_layout_chart_marker_view)
    // create a custom MarkerView (extend MarkerView) and specify the layout
    // to use for it
    mv.chartView = this // For bounds control
    this.marker = mv // Set the marker to the chart
}

/**
 * Allows horizontal scaling only, draws dashed vertical grid lines from the x axis, keeps the left
 * axis starting at 0 and hides the right axis; drawZero controls the left axis zero line.
 */
fun LineChart.initStyle(context: Context, drawZero: Boolean = false) {
    // no description text
    description.isEnabled = false

    setNoDataText("没有相关数据")
    // enable touch gestures
    setTouchEnabled(true)

    // enable scaling and dragging
    isDragEnabled = true
    isScaleXEnabled = true
    isScaleYEnabled = false
    setDrawGridBackground(false)
    isHighlightPerDragEnabled = true
    setPinchZoom(true)

    // set an alternative background color
    this.setBackgroundColor(Color.WHITE)

    // Plays the line-drawing animation along x over 500 ms.
    animateX(500)
    //legend
    val l = this.legend
    l.isEnabled = false

    val xAxis = this.xAxis
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.textSize = 11f
    xAxis.textColor = getColor(R.color.common_color_gray, context)
    xAxis.setDrawGridLines(true)
    // Alpha 153 of 255 gives roughly 60% opacity; the left axis uses the same grid colour.
    xAxis.gridColor = Color.argb(153, 148, 157, 191)
    xAxis.gridLineWidth = 0.5f
    // Each dash is 10 px long with a 5 px gap, starting at phase 0.
    xAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 5f), 0f))
    xAxis.setDrawAxisLine(false)
    xAxis.labelCount = 6
    // Pads the x range by 0.5 before the first entry and 0.2 after the last, so entries at x 0..5
    // give an axis of -0.5..5.2.
    xAxis.spaceMin = 0.5f
    xAxis.spaceMax = 0.2f
    // A granularity of 1 keeps zoomed-in labels on whole x values, so index-based labels are not
    // repeated at fractions.
    xAxis.granularity = 1f// 设置statis刻度基数
    xAxis.yOffset = 6f
    // Extra bottom room matches the 6 dp label shift so the lowered labels are not clipped.
    this.extraBottomOffset = 6f
    xAxis.xOffset = 0f

    val leftAxis = this.axisLeft
    leftAxis.textSize = 12f
    leftAxis.textColor = getColor(R.color.common_color_gray, context)
    // With no top space and a minimum of 0, the axis runs from 0 up to the data maximum; negative
    // values fall below the visible range.
    leftAxis.spaceTop = 0f
    leftAxis.axisMinimum = 0f
    leftAxis.setAxisLineColor(
        getColor(
            R.color.common_color_gray,
            context
        )
    )
    leftAxis.axisLineWidth = 0.5f
    leftAxis.labelCount = 6 // 左侧刻度数
    // disable dashed lines
    leftAxis.setDrawGridLines(false)
    leftAxis.gridColor = Color.argb(153, 148, 157, 191)
    leftAxis.gridLineWidth = 0.5f
    leftAxis.setGridDashedLine(DashPathEffect(floatArrayOf(10f, 5f), 0f))
    leftAxis.setDrawZeroLine(drawZero)

    // Styled to match the left axis but then turned off; setting isEnabled back to true shows it
    // with this style.
    val rightAxis = this.axisRight
    rightAxis.textSize = 11f
    rightAxis.textColor = getColor(R.color.common_color_gray, context)
    rightAxis.spaceTop = 0f
    rightAxis.axisMinimum = 0f
    rightAxis.setDrawGridLines(false)
    rightAxis.setAxisLineColor(
        getColor(
            R.color.common_color_gray,
            context
        )
    )
    rightAxis.axisLineWidth = 0.5f
    rightAxis.labelCount = 6
    this.axisRight.isEnabled = false
}

/**
 * Dash length 2 with gap 0 draws a solid stroke. The 3.5 circle with a 2.5 white hole leaves a
 * 1-unit ring in themeColor, and values are plotted against the left axis.
 */
fun LineDataSet.initStyle(themeColor: Int) {
    axisDependency = YAxis.AxisDependency.LEFT
    enableDashedLine(2f, 0f, 0f)
    color = themeColor
    setCircleColor(themeColor)
    lineWidth = 1f
    circleRadius = 3.5f
    fillColor = themeColor
    highLightColor = themeColor
    setDrawCircleHole(true)
    circleHoleRadius = 2.5f
    circleHoleColor = Color.WHITE
}

fun BarChart.initStyle(context: Context) {
    description.isEnabled = false
    setNoDataText("没有相关数据")
    setTouchEnabled(true)
    // Friction 0.9 makes a fling slow down gradually; values close to 1 glide longer.
    dragDecelerationFrictionCoef = 0.9f
    isDragEnabled = true
    setPinchZoom(false)
    isScaleXEnabled = true
    isScaleYEnabled = false
    setDrawBarShadow(false)
    setDrawGridBackground(false)
    // For stacked bars, only the touched segment is highlighted, not the whole bar.
    isHighlightFullBarEnabled = false
    isHighlightPerDragEnabled = true

    // set an alternative background color
    setBackgroundColor(Color.WHITE)
    setDrawBorders(false)
    animateX(500)

    //legend
    val l = this.legend
    l.isEnabled = false

    val xAxis = this.xAxis
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.textSize = 11f
    xAxis.textColor = getColor(
        R.color.common_color_gray,
        context
    )
    xAxis.setDrawGridLines(false)
    xAxis.gridColor = Color.argb(153, 148, 157, 191)
    xAxis.gridLineWidth = 0f
    xAxis.setDrawAxisLine(false)

    xAxis.granularity = 1f// 设置statis刻度基数
    //设置为true，绘制的标签的位置将在每个值的中心，而不是在它之下。
    //但是，此功能也依赖于粒度和标签数量（forceLabels）。
    //如果这些条件中的任何一个不起作用，则居中的标签可能不会绘制在居中的位置上。
    //注意，该选项仅适用于条形图!
    xAxis.setCenterAxisLabels(true)
    xAxis.labelCount = 6
    // Unlike the line chart, there is no padding before the first bar.
    xAxis.spaceMin = 0f
    xAxis.yOffset = 6f
    this.extraBottomOffset = 6f
    xAxis.xOffset = 0f


    val leftAxis = this.axisLeft
    leftAxis.textSize = 12f
    leftAxis.textColor = getColor(
        R.color.common_color_gray,
        context
    )
    leftAxis.spaceTop = 0f
    leftAxis.axisMinimum = 0f
    // disable dashed lines
    leftAxis.setDrawGridLines(false)
    leftAxis.axisLineColor = getColor(
        R.color.common_color_gray,
        context
    )
    leftAxis.axisLineWidth = 0.5f
    leftAxis.labelCount = 7 // 左侧刻度数
    leftAxis.axisMinimum = 0f
    leftAxis.setDrawZeroLine(true)
    // Keeps the left-axis label step from going below the granularity, which avoids repeated
    // labels for small integer ranges.
    leftAxis.isGranularityEnabled = true

    axisRight.isEnabled = false
}

/**
 * Web colours and label text share one fixed ARGB colour; rotation and fling deceleration are off
 * and tapping highlights an entry.
 */
fun RadarChart.initStyle(context: Context) {
    description.isEnabled = false
    setNoDataText("没有相关数据")
    setTouchEnabled(true)
    isHighlightPerTapEnabled = true
    isDragDecelerationEnabled = false
    isRotationEnabled = false

    // set an alternative background color
    setBackgroundColor(Color.WHITE)
    webLineWidth = 1f
    webColor = Color.parseColor("#FF949DBF")
    webLineWidthInner = 1f
    webColorInner = Color.parseColor("#FF949DBF")
    // Alpha 100 of 255 applies to the web lines.
    webAlpha = 100

    // create a custom MarkerView (extend MarkerView) and specify the layout
    // to use for it
    val mv = RadarMarkerView(context, R.layout.radar_markerview)
    mv.chartView = this


    // set the marker to the chart
    marker = mv

    // Animates both axes over 500 ms with ease-in-out.
    animateXY(500, 500, Easing.EaseInOutQuad)

    val xAxis = this.xAxis
    // createFromAsset throws if the font asset is missing; each of the three calls loads the font
    // again.
    xAxis.typeface = Typeface.createFromAsset(context.assets, "OpenSans-Light.ttf")
    xAxis.textSize = 11f
    xAxis.yOffset = 6f
    xAxis.xOffset = 0f
    xAxis.textColor = Color.parseColor("#FF949DBF")
    xAxis.setDrawGridLines(false)

    //Y轴
    val yAxis = this.yAxis
    yAxis.typeface = Typeface.createFromAsset(context.assets, "OpenSans-Light.ttf")
    yAxis.setDrawLabels(false)
    // With labels hidden, the unforced count of 5 still sets the spacing of the inner web rings.
    yAxis.setLabelCount(5, false)
    yAxis.textSize = 9f
    yAxis.axisMinimum = 0f
    yAxis.setDrawGridLines(false)

    // The legend is disabled, so the layout settings below take effect only if it is turned back
    // on.
    val l = this.legend

    //图标数据示意（正方形，线段）
    l.isEnabled = false

    l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
    l.orientation = Legend.LegendOrientation.HORIZONTAL
    l.setDrawInside(false)
    l.typeface = Typeface.createFromAsset(context.assets, "OpenSans-Light.ttf")
    l.xEntrySpace = 7f
    l.yEntrySpace = 5f
    l.textColor = Color.parseColor("#FF949DBF")
}

/**
 * Draws a donut with no rotation, no tap highlight and no slice labels.
 */
fun PieChart.initStyle() {
    description.isEnabled = false
    //关闭背景色
    setBackgroundColor(Color.TRANSPARENT)
    // Shows each value as a share of the total, so slices of 30 and 70 read 30% and 70%.
    isUsePercentValues = true
    setNoDataText("没有相关数据")
    dragDecelerationFrictionCoef = 0.95f
    centerText = null // 设置默认中心文字为null
    setDrawCenterText(false)
    //设置每个饼速得Label display
    setDrawEntryLabels(false)
    setExtraOffsets(
        20f, 0f, 20f,
        0f
    )
    isDrawHoleEnabled = true
    setHoleColor(Color.WHITE)
    setTransparentCircleColor(Color.WHITE)
    setTransparentCircleAlpha(10)
    // The hole covers 58% of the radius and the translucent circle 61%, which leaves a 3% white
    // band at alpha 10 around the hole.
    holeRadius = 58f
    transparentCircleRadius = 61f
    // rotate to the right position
    rotationAngle = -90f
    // disable rotation of the chart by touch
    isRotationEnabled = false
    isHighlightPerTapEnabled = false

    // Slices grow in over 1000 ms with ease-in-out.
    animateY(1000, Easing.EaseInOutQuad)
    val l = this.legend
    //图标数据示意（正方形，线段）
    l.isEnabled = false
    l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
    l.orientation = Legend.LegendOrientation.VERTICAL
    l.setDrawInside(false)
    l.isEnabled = false
}

/*
 * LineChart extensions show a statistics popup centered over the chart and close it again after
 * 2000 ms. showPop first shows the popup almost transparent at the origin. A posted step then
 * re-shows it centered at full opacity.
 */
package com.pelnevik.building.labor.ext

import android.view.View
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsAttendance
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsSalary
import com.pelnevik.building.labor.widget.MultiLineAttendancePopupWindow
import com.pelnevik.building.labor.widget.MultiLineChartPopupWindow
import com.pelnevik.building.labor.widget.MultiLineSalaryPopupWindow
import com.github.mikephil.charting.charts.LineChart

/**
 * The isShowing check skips the dismiss when the popup is already closed.
 */
private fun dismissSalaryPopup(floatPre: MultiLineChartPopupWindow<*>) {
    if (floatPre.isShowing) {
        floatPre.dismiss()
    }
}

private fun dismissAttendancePopup(floatPre: MultiLineChartPopupWindow<*>) {
    if (floatPre.isShowing) {
        floatPre.dismiss()
    }
}

private fun <T> showPopAtChartCenter(
    floatPre: MultiLineChartPopupWindow<T>,
    poperView: View,
    lineChart: LineChart
) {
    // The popup is dismissed first so that the second showAtLocation can place it at the new
    // position.
    floatPre.dismiss()
    poperView.alpha = 1f
    val location = IntArray(2)
    lineChart.getLocationOnScreen(location)

    // With a chart at screen x 100, 800 wide, and a popup 300 wide, x = 100 + (800 - 300) / 2 =
    // 350.
    floatPre.showAtLocation(
        lineChart,
        0,
        location[0] + (lineChart.width - poperView.width) / 2,
        location[1] + (lineChart.height - poperView.height) / 2
    )
}

fun <T> LineChart.showPop(popPre: MultiLineChartPopupWindow<T>): MultiLineChartPopupWindow<T> {
    val poperView = popPre.contentView
    // Shown almost invisible first so the content gets measured, then re-shown centered on the chart
    poperView.alpha = 0.01f
    popPre.showAtLocation(this, 0, 0, 0)

    poperView.post {
        showPopAtChartCenter(popPre, poperView, this)
    }
    return popPre
}
fun LineChart.showPopAutoDismiss(data: LaborPresentStatisticsAttendance) {
    val floatPre = showPop(MultiLineAttendancePopupWindow(context, data))
    // The popup returned by showPop is dismissed through delay with 2000L.
    delay(2000L) {
        dismissAttendancePopup(floatPre)
    }
}

fun LineChart.showPopAutoDismiss(data: LaborPresentStatisticsSalary) {
    val floatPre = showPop(MultiLineSalaryPopupWindow(context, data))
    delay(2000L) {
        dismissSalaryPopup(floatPre)
    }
}

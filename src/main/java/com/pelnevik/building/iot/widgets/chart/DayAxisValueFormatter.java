/*
 * Builds x-axis labels for a bar or line chart. Each value is truncated to an int, and its prefix
 * or suffix depends on the chart's visible x range, so labels change as the user zooms.
 */
package com.pelnevik.building.iot.widgets.chart;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class DayAxisValueFormatter extends ValueFormatter {

    private final BarLineChartBase<?> chart;

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        super();
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        int days = (int) value;
        float visibleXRange = chart.getVisibleXRange();
        // The float is compared exactly. For value 3.9, a range of 7.0 gives "周3", 10 gives "3点",
        // and 28 or more (or under 7) gives "3日".
        if (visibleXRange == 7) {
            return "周" + days;
        } else if (visibleXRange > 7 && visibleXRange < 28) {
            return days + "点";
        }
        return days + "日";
    }
}

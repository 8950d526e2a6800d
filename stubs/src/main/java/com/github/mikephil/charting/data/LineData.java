// Stand-in for MPAndroidChart 3.1.0 (not served here): the line sets of a LineChart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super();
    }
}

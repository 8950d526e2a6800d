// Stand-in for MPAndroidChart 3.1.0 (not served here): the sets of a RadarChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {
    public RadarData(List<IRadarDataSet> dataSets) {
        super(dataSets);
    }

    public int getMaxEntryCount() {
        int max = 0;
        for (IRadarDataSet set : dataSets) max = Math.max(max, set.getEntryCount());
        return max;
    }
}

// Stand-in for MPAndroidChart 3.1.0 (not served here): the data sets of a chart, their ranges and shared value style.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> dataSets;

    public ChartData() {
        dataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) dataSets.add(dataSet);
    }

    public List<T> getDataSets() { return dataSets; }

    public int getDataSetCount() { return dataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** The entry at the highlight's x in its data set, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        // Needs an exact x match and takes the first such entry; the library looks up the entry
        // nearest the highlight's x and uses its y to choose among equal x.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets)
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX());
        // Empty data gives 0 here; the library reports Float.MAX_VALUE as the minimum x and
        // -Float.MAX_VALUE as the maximum until an entry is added.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets)
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** Smallest y of the sets on that axis; the other axis's sets when it has none. */
    public float getYMin(YAxis.AxisDependency axis) {
        float[] r = yRange(axis);
        return r == null ? 0f : r[0];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float[] r = yRange(axis);
        return r == null ? 0f : r[1];
    }

    private float[] yRange(YAxis.AxisDependency axis) {
        float[] r = yRange(axis, true);
        return r != null ? r : yRange(axis, false);
    }

    private float[] yRange(YAxis.AxisDependency axis, boolean same) {
        float[] r = null;
        for (T set : dataSets) {
            if ((set.getAxisDependency() == axis) != same) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float y = set.getEntryForIndex(i).getY();
                if (r == null) r = new float[]{y, y};
                r[0] = Math.min(r[0], y);
                r[1] = Math.max(r[1], y);
            }
        }
        return r;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) set.setDrawValues(enabled);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : dataSets) set.setValueFormatter(formatter);
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) set.setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) set.setValueTextColor(color);
    }

    public void setValueTypeface(Typeface typeface) {
        for (T set : dataSets) set.setValueTypeface(typeface);
    }
}

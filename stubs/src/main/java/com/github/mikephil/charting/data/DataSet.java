// Stand-in for MPAndroidChart 3.1.0 (not served here): a labelled list of entries with its colours and value style.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private Typeface valueTypeface;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() { return label; }

    @Override
    public int getEntryCount() { return entries.size(); }

    @Override
    public T getEntryForIndex(int index) { return entries.get(index); }

    @Override
    public int getColor() { return colors.get(0); }

    @Override
    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public List<Integer> getColors() { return colors; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    @Override
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }

    @Override
    public boolean isDrawValuesEnabled() { return drawValues; }

    @Override
    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    @Override
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // The default formatter here gives String.valueOf(value), unlike MPAndroidChart, whose
            // default formatter prints a fixed number of decimals.
            valueFormatter = new ValueFormatter() {
            };
        }
        return valueFormatter;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    @Override
    public float getValueTextSize() { return valueTextSize; }

    /**
     * Kept as given, unlike MPAndroidChart, which converts the size from dp to pixels.
     */
    @Override
    public void setValueTextSize(float size) { valueTextSize = size; }

    @Override
    public int getValueTextColor() { return valueTextColor; }

    @Override
    public void setValueTextColor(int color) { valueTextColor = color; }

    @Override
    public Typeface getValueTypeface() { return valueTypeface; }

    @Override
    public void setValueTypeface(Typeface typeface) { valueTypeface = typeface; }
}

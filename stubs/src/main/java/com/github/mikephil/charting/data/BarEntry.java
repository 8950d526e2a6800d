// Stand-in for MPAndroidChart 3.1.0 (not served here): a bar (x, height).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}

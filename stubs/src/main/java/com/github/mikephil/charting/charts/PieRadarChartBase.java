// Stand-in for MPAndroidChart 3.1.0 (not served here): round charts; a highlight's x is the entry index.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Angle in degrees (clockwise from 3 o'clock) where the first entry starts. */
    public float getRotationAngle() { return rotationAngle; }

    /**
     * Keeps the angle as given; the library also wraps it into 0–360, so there getRotationAngle
     * never returns a value such as 450.
     */
    public void setRotationAngle(float angle) { rotationAngle = angle; }

    public boolean isRotationEnabled() { return rotationEnabled; }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    /** The entry whose slice or spoke lies at this angle (measured from rotationAngle), or -1. */
    protected abstract int getIndexForAngle(float angle);

    protected abstract float getRadius();

    protected float centerX() { return baseContent().centerX(); }

    protected float centerY() { return baseContent().centerY(); }

    protected RectF circleBox(float radius) {
        return new RectF(centerX() - radius, centerY() - radius, centerX() + radius, centerY() + radius);
    }

    protected float[] pointAt(float angle, float radius) {
        double a = Math.toRadians(angle);
        return new float[]{centerX() + (float) (radius * Math.cos(a)), centerY() + (float) (radius * Math.sin(a))};
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        int index = (int) h.getX();
        return set != null && index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        if (Math.hypot(dx, dy) > getRadius()) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        int index = getIndexForAngle(angle);
        // Only data set 0 is ever hit here; the library's radar highlighter picks the set whose
        // value at that index lies nearest the touch.
        IDataSet<? extends Entry> set = data.getDataSetByIndex(0);
        if (set == null || index < 0 || index >= set.getEntryCount()) return null;
        return new Highlight(index, set.getEntryForIndex(index).getY(), 0);
    }
}

// Stand-in for MPAndroidChart 3.1.0 (not served here): a radar series with its highlight circle.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<RadarEntry> implements IRadarDataSet {
    private float highlightCircleStrokeWidth = 2f;
    private boolean drawHighlightCircle;
    private boolean drawHighlightIndicators = true;
    private int highlightCircleFillColor = Color.WHITE;
    private float highlightCircleInnerRadius = 3f;
    private float highlightCircleOuterRadius = 4f;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }

    public float getHighlightCircleStrokeWidth() { return highlightCircleStrokeWidth; }

    public void setHighlightCircleStrokeWidth(float width) { highlightCircleStrokeWidth = width; }

    public void setDrawHighlightCircleEnabled(boolean enabled) { drawHighlightCircle = enabled; }

    public boolean isDrawHighlightCircleEnabled() { return drawHighlightCircle; }

    /**
     * A single flag here, whereas in MPAndroidChart this call sets both the vertical and the
     * horizontal highlight indicator.
     */
    public void setDrawHighlightIndicators(boolean enabled) { drawHighlightIndicators = enabled; }

    public boolean isDrawHighlightIndicatorsEnabled() { return drawHighlightIndicators; }

    public int getHighlightCircleFillColor() { return highlightCircleFillColor; }

    public void setHighlightCircleFillColor(int color) { highlightCircleFillColor = color; }

    public float getHighlightCircleInnerRadius() { return highlightCircleInnerRadius; }

    public void setHighlightCircleInnerRadius(float radius) { highlightCircleInnerRadius = radius; }

    public float getHighlightCircleOuterRadius() { return highlightCircleOuterRadius; }

    public void setHighlightCircleOuterRadius(float radius) { highlightCircleOuterRadius = radius; }
}

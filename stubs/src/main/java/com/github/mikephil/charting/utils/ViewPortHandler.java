// Stand-in for MPAndroidChart 3.1.0 (not served here): the horizontal zoom state and its limits.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float scaleX = 1f;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        this.minScaleX = Math.max(1f, minScaleX);
        this.maxScaleX = Math.max(this.minScaleX, maxScaleX);
        scaleX = clamp(scaleX);
    }

    public void setMinimumScaleX(float min) {
        setMinMaxScaleX(min, maxScaleX);
    }

    public void setMaximumScaleX(float max) {
        setMinMaxScaleX(minScaleX, max);
    }

    /** Multiplies the horizontal scale by factor, kept within the limits. */
    public void zoomX(float factor) {
        scaleX = clamp(scaleX * factor);
    }

    public float getScaleX() { return scaleX; }

    private float clamp(float s) {
        return Math.min(maxScaleX, Math.max(minScaleX, s));
    }
}

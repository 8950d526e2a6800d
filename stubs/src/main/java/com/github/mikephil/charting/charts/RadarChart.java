// Stand-in for MPAndroidChart 3.1.0 (not served here): draws the web, the value polygons and the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends PieRadarChartBase<RadarData> {
    private final YAxis yAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() { return yAxis; }

    public float getWebLineWidth() { return webLineWidth; }

    public void setWebLineWidth(float width) { webLineWidth = width; }

    public float getWebLineWidthInner() { return webLineWidthInner; }

    public void setWebLineWidthInner(float width) { webLineWidthInner = width; }

    public int getWebColor() { return webColor; }

    public void setWebColor(int color) { webColor = color; }

    public int getWebColorInner() { return webColorInner; }

    public void setWebColorInner(int color) { webColorInner = color; }

    public int getWebAlpha() { return webAlpha; }

    public void setWebAlpha(int alpha) { webAlpha = alpha; }

    @Override
    protected void calcMinMax() {
        yAxis.calculate(data.getYMin(YAxis.AxisDependency.LEFT), data.getYMax(YAxis.AxisDependency.LEFT));
    }

    private float sliceAngle() {
        return 360f / Math.max(1, data.getMaxEntryCount());
    }

    @Override
    protected float getRadius() {
        RectF c = baseContent();
        float labels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? (xAxis.getTextSize() * 2f + xAxis.getYOffset()) * density : 0f;
        return Math.max(0f, Math.min(c.width(), c.height()) / 2f - labels);
    }

    private float radiusOf(float value) {
        return (value - yAxis.getAxisMinimum()) / yAxis.getAxisRange() * getRadius();
    }

    @Override
    protected int getIndexForAngle(float angle) {
        return Math.round(angle / sliceAngle()) % Math.max(1, data.getMaxEntryCount());
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return pointAt(getRotationAngle() + h.getX() * sliceAngle(), radiusOf(h.getY()));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        int count = data.getMaxEntryCount();
        if (count == 0) return;
        float radius = getRadius();
        float slice = sliceAngle();
        float rotation = getRotationAngle();
        stroke(webColor, webLineWidth * density);
        paint.setAlpha(webAlpha);
        for (int i = 0; i < count; i++) {
            float[] p = pointAt(rotation + i * slice, radius);
            canvas.drawLine(centerX(), centerY(), p[0], p[1], paint);
        }
        // Rings here are spaced evenly by the label count, with the last one on the outer edge;
        // the library instead draws one ring at each computed y-axis label value.
        int levels = Math.max(1, yAxis.getLabelCount());
        stroke(webColorInner, webLineWidthInner * density);
        paint.setAlpha(webAlpha);
        for (int level = 1; level <= levels; level++) {
            float r = radius * level / levels;
            canvas.drawPath(polygon(count, i -> r), paint);
        }
        for (IRadarDataSet set : data.getDataSets()) {
            Path path = polygon(set.getEntryCount(), i -> radiusOf(set.getEntryForIndex(i).getY()));
            if (set.isDrawFilledEnabled()) {
                fill(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            stroke(set.getColor(), set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            if (!set.isDrawValuesEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] p = pointAt(rotation + i * slice, radiusOf(set.getEntryForIndex(i).getY()));
                drawValue(canvas, set, set.getEntryForIndex(i), p[0], p[1]);
            }
        }
        // No y-axis labels or limit lines are drawn in this stub, while the library's radar chart
        // draws both from its y-axis settings.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            text(xAxis.getTextSize(), xAxis.getTextColor(), xAxis);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                float[] p = pointAt(rotation + i * slice, radius + (xAxis.getTextSize() + xAxis.getYOffset()) * density);
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(i, xAxis), p[0], p[1] + paint.getTextSize() / 3f, paint);
            }
        }
    }

    private interface RadiusAt {
        float radius(int index);
    }

    private Path polygon(int count, RadiusAt radiusAt) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float[] p = pointAt(getRotationAngle() + i * sliceAngle(), radiusAt.radius(i));
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        path.close();
        return path;
    }
}

// Stand-in for MPAndroidChart 3.1.0 (not served here): draws the slices, hole, centre text and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Values are drawn as percent of the total instead of as they are. */
    public boolean isUsePercentValues() { return usePercentValues; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public CharSequence getCenterText() { return centerText; }

    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public boolean isDrawHoleEnabled() { return drawHole; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setHoleColor(int color) { holeColor = color; }

    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }

    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }

    /** Percent of the radius. */
    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    private boolean valuesOutside() {
        PieDataSet set = data.getDataSet();
        return set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    @Override
    protected float getRadius() {
        RectF c = baseContent();
        float r = Math.min(c.width(), c.height()) / 2f;
        return valuesOutside() ? r * 0.7f : r;
    }

    private float startAngle(int index) {
        float total = data.getYValueSum();
        float angle = getRotationAngle();
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < index; i++) angle += total == 0f ? 0f : set.getEntryForIndex(i).getY() / total * 360f;
        return angle;
    }

    private float sweep(int index) {
        float total = data.getYValueSum();
        return total == 0f ? 0f : data.getDataSet().getEntryForIndex(index).getY() / total * 360f;
    }

    @Override
    protected int getIndexForAngle(float angle) {
        float start = 0f;
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            start += sweep(i);
            if (angle < start) return i;
        }
        return -1;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        int i = (int) h.getX();
        return pointAt(startAngle(i) + sweep(i) / 2f, getRadius() * 0.75f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float radius = getRadius();
        float total = data.getYValueSum();
        int selected = highlighted != null && highlighted.length > 0 && highlighted[0] != null ? (int) highlighted[0].getX() : -1;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float shift = i == selected ? set.getSelectionShift() * density : 0f;
            fill(set.getColor(i));
            canvas.drawArc(circleBox(radius + shift), startAngle(i), sweep(i), true, paint);
            if (set.getSliceSpace() > 0f) {
                // Slice gaps are painted as strokes in the hole colour or white, rather than left
                // transparent as the library does, so they show over a background of another
                // colour.
                stroke(drawHole ? holeColor : Color.WHITE, set.getSliceSpace() * density);
                canvas.drawArc(circleBox(radius + shift), startAngle(i), sweep(i), true, paint);
            }
        }
        if (drawHole) {
            fill(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX(), centerY(), radius * transparentCircleRadius / 100f, paint);
            fill(holeColor);
            canvas.drawCircle(centerX(), centerY(), radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            fill(Color.BLACK);
            paint.setTextSize(12f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), centerX(), centerY() + paint.getTextSize() / 3f, paint);
        }
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float mid = startAngle(i) + sweep(i) / 2f;
            if (drawEntryLabels && e.getLabel() != null) {
                float[] p = pointAt(mid, (inner + radius) / 2f);
                // Entry labels are always white at 10 dp here; the library lets their colour, size
                // and typeface be set.
                fill(Color.WHITE);
                paint.setTextSize(10f * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), p[0], p[1], paint);
            }
            if (set.isDrawValuesEnabled()) drawSliceValue(canvas, set, e, mid, radius, inner, total);
        }
    }

    private void drawSliceValue(Canvas canvas, PieDataSet set, PieEntry e, float mid, float radius, float inner, float total) {
        float value = usePercentValues && total != 0f ? e.getY() / total * 100f : e.getY();
        String text = set.getValueFormatter().getPieLabel(value, e);
        float x;
        float y;
        Paint.Align align = Paint.Align.CENTER;
        if (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            float[] p1 = pointAt(mid, radius * set.getValueLinePart1OffsetPercentage() / 100f);
            float[] p2 = pointAt(mid, radius * (1f + set.getValueLinePart1Length()));
            boolean right = p2[0] >= centerX();
            x = p2[0] + (right ? 1 : -1) * radius * set.getValueLinePart2Length();
            y = p2[1];
            stroke(set.getValueLineColor(), density);
            canvas.drawLine(p1[0], p1[1], p2[0], p2[1], paint);
            canvas.drawLine(p2[0], p2[1], x, y, paint);
            align = right ? Paint.Align.LEFT : Paint.Align.RIGHT;
        } else {
            float[] p = pointAt(mid, (inner + radius) / 2f);
            x = p[0];
            y = p[1];
        }
        fill(set.getValueTextColor());
        paint.setTextSize(set.getValueTextSize() * density);
        if (set.getValueTypeface() != null) paint.setTypeface(set.getValueTypeface());
        paint.setTextAlign(align);
        canvas.drawText(text, x, y + paint.getTextSize() / 3f, paint);
    }
}

// Stand-in for MPAndroidChart 3.1.0 (not served here): x/y axes, horizontal zoom and visible range; draws axes, grid and limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub handles no drag, pinch or scale gestures and never pans, so the visible window always
 * starts at the x axis minimum; the drag, scale, pinch-zoom and highlight-per-drag flags are only
 * stored, unlike the library, where they steer touch handling.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawGridBackground;
    private boolean highlightPerDrag = true;
    private boolean pinchZoom;
    private boolean drawBorders;
    private boolean autoScaleMinMax;
    private float visibleXRangeMaximum = Float.NaN;
    private float visibleXRangeMinimum = Float.NaN;
    protected RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public boolean isDragEnabled() { return dragEnabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public boolean isScaleXEnabled() { return scaleXEnabled; }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }

    public boolean isScaleYEnabled() { return scaleYEnabled; }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public boolean isHighlightPerDragEnabled() { return highlightPerDrag; }

    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }

    public boolean isAutoScaleMinMaxEnabled() { return autoScaleMinMax; }

    public void setAutoScaleMinMaxEnabled(boolean enabled) { autoScaleMinMax = enabled; }

    @Override
    protected void calcMinMax() {
        calcXRange();
        axisLeft.calculate(data.getYMin(YAxis.AxisDependency.LEFT), data.getYMax(YAxis.AxisDependency.LEFT));
        axisRight.calculate(data.getYMin(YAxis.AxisDependency.RIGHT), data.getYMax(YAxis.AxisDependency.RIGHT));
        applyVisibleXRange();
    }

    protected void calcXRange() {
        xAxis.calculate(data.getXMin(), data.getXMax());
    }

    /** Multiplies the horizontal scale by scaleX within its limits; the left edge stays. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // Unlike the library, which zooms both axes about the point (x, y), this ignores scaleY, x
        // and y.
        getViewPortHandler().zoomX(scaleX);
        invalidate();
    }

    /** At most this x range is visible at once (sets the smallest scale). */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        applyVisibleXRange();
    }

    /** At least this x range is visible at once (sets the largest scale). */
    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        applyVisibleXRange();
    }

    private void applyVisibleXRange() {
        float range = xAxis.getAxisRange();
        if (range <= 0f) return;
        if (!Float.isNaN(visibleXRangeMaximum)) getViewPortHandler().setMinimumScaleX(range / visibleXRangeMaximum);
        if (!Float.isNaN(visibleXRangeMinimum)) getViewPortHandler().setMaximumScaleX(range / visibleXRangeMinimum);
    }

    public float getVisibleXRange() {
        return xAxis.getAxisRange() / getViewPortHandler().getScaleX();
    }

    protected YAxis axisFor(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    protected float pixelX(float x) {
        return content.left + (x - xAxis.getAxisMinimum()) / getVisibleXRange() * content.width();
    }

    protected float pixelY(float y, YAxis axis) {
        return content.bottom - (y - axis.getAxisMinimum()) / axis.getAxisRange() * content.height();
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        float lowX = xAxis.getAxisMinimum();
        float highX = lowX + getVisibleXRange();
        if (autoScaleMinMax) autoScale(lowX, highX);
        content = baseContent();
        if (showsLabels(axisLeft)) content.left += labelWidth(axisLeft);
        if (showsLabels(axisRight)) content.right -= labelWidth(axisRight);
        if (showsLabels(xAxis)) {
            float h = (xAxis.getTextSize() + xAxis.getYOffset()) * density;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) content.bottom -= h;
            else content.top += h;
        }
        if (content.width() <= 0f || content.height() <= 0f) return;
        if (drawGridBackground) {
            // The grid background is always this fixed grey, with no setter for it as the
            // library's setGridBackgroundColor.
            fill(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas, lowX, highX);
        drawYAxis(canvas, axisLeft);
        drawYAxis(canvas, axisRight);
        int count = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(count);
        if (drawBorders) {
            // Borders are always black at 1 dp here, with no setters for border colour or width as
            // in the library.
            stroke(Color.BLACK, density);
            canvas.drawRect(content, paint);
        }
    }

    private void autoScale(float lowX, float highX) {
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                if (set.getAxisDependency() != axis.getAxisDependency()) continue;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e.getX() < lowX || e.getX() > highX) continue;
                    min = Math.min(min, e.getY());
                    max = Math.max(max, e.getY());
                }
            }
            if (min <= max) axis.calculate(min, max);
        }
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelWidth(YAxis axis) {
        text(axis.getTextSize(), axis.getTextColor(), axis);
        float w = Math.max(paint.measureText(axis.getValueFormatter().getAxisLabel(axis.getAxisMaximum(), axis)),
                paint.measureText(axis.getValueFormatter().getAxisLabel(axis.getAxisMinimum(), axis)));
        return w + axis.getXOffset() * density;
    }

    /** Label values from min to max: about labelCount steps, at least the granularity apart. */
    protected static List<Float> axisValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        float range = max - min;
        int count = axis.getLabelCount();
        if (count <= 0 || range <= 0f) return values;
        if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) values.add(min + range * i / Math.max(1, count - 1));
            return values;
        }
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude) * magnitude;
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) step = axis.getGranularity();
        double first = Math.ceil(min / step) * step;
        for (double v = first; v <= max + step * 1e-4; v += step) values.add((float) v);
        return values;
    }

    private void drawXAxis(Canvas canvas, float lowX, float highX) {
        if (!xAxis.isEnabled()) return;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        List<Float> values = axisValues(xAxis, lowX, highX);
        float shift = xAxis.isCenterAxisLabelsEnabled() && values.size() > 1 ? (values.get(1) - values.get(0)) / 2f : 0f;
        for (float v : values) {
            float px = pixelX(v + shift);
            if (px < content.left - 1f || px > content.right + 1f) continue;
            if (xAxis.isDrawGridLinesEnabled()) {
                grid(xAxis);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                text(xAxis.getTextSize(), xAxis.getTextColor(), xAxis);
                paint.setTextAlign(Paint.Align.CENTER);
                float py = bottom ? content.bottom + (xAxis.getYOffset() + xAxis.getTextSize()) * density
                        : content.top - xAxis.getYOffset() * density;
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), px, py, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            stroke(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth() * density);
            float py = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        for (float v : axisValues(axis, axis.getAxisMinimum(), axis.getAxisMaximum())) {
            float py = pixelY(v, axis);
            if (axis.isDrawGridLinesEnabled()) {
                grid(axis);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                text(axis.getTextSize(), axis.getTextColor(), axis);
                paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float px = left ? content.left - axis.getXOffset() * density : content.right + axis.getXOffset() * density;
                canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), px, py + paint.getTextSize() / 3f, paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0f && axis.getAxisMaximum() >= 0f) {
            stroke(Color.GRAY, density);
            float py = pixelY(0f, axis);
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
        for (LimitLine line : axis.getLimitLines()) {
            // Limit lines get a fixed 2 dp width and no label here, while the library uses each
            // line's own width and draws its label.
            stroke(line.getLineColor(), 2f * density);
            float py = pixelY(line.getLimit(), axis);
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            stroke(axis.getAxisLineColor(), axis.getAxisLineWidth() * density);
            float px = left ? content.left : content.right;
            canvas.drawLine(px, content.top, px, content.bottom, paint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Any touch inside the chart selects the nearest entry however far away it is, without the
        // library's maximum highlight distance.
        if (content.width() <= 0f) return null;
        float xVal = xAxis.getAxisMinimum() + (x - content.left) / content.width() * getVisibleXRange();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(e.getX() - xVal);
                float dy = Math.abs(pixelY(e.getY(), axisFor(set.getAxisDependency())) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        YAxis axis = set == null ? axisLeft : axisFor(set.getAxisDependency());
        return new float[]{pixelX(h.getX()), pixelY(h.getY(), axis)};
    }

    private void grid(AxisBase axis) {
        stroke(axis.getGridColor(), axis.getGridLineWidth() * density);
        paint.setPathEffect(axis.getGridDashPathEffect());
    }
}

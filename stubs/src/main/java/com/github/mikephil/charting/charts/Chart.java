// Stand-in for MPAndroidChart 3.1.0 (not served here): a View that keeps its data, components, highlight and marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Neither the legend nor the description is drawn by this stub, though both objects can be
 * configured; the library draws them.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    /**
     * Deceleration settings are stored but have no effect, as this stub does not scroll.
     */
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    protected float extraLeft;
    protected float extraTop;
    protected float extraRight;
    protected float extraBottom;
    private IMarker marker;
    private OnChartValueSelectedListener listener;
    protected Highlight[] highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
    }

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (data != null) calcMinMax();
        invalidate();
    }

    /** Removes the data and any highlight. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Recomputes the axis ranges from the data. */
    protected void calcMinMax() {
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public void setNoDataText(String text) { noDataText = text; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public boolean isDragDecelerationEnabled() { return dragDecelerationEnabled; }

    public void setDragDecelerationEnabled(boolean enabled) { dragDecelerationEnabled = enabled; }

    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }

    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }

    public float getExtraBottomOffset() { return extraBottom; }

    public void setExtraBottomOffset(float offset) { extraBottom = offset; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public IMarker getMarker() { return marker; }

    public void setMarker(IMarker marker) { this.marker = marker; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    // Animations are not played: the chart is drawn in its final state.
    public void animateX(int durationMillis) { invalidate(); }

    public void animateY(int durationMillis, Easing.EasingFunction easing) { invalidate(); }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) { invalidate(); }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    protected void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null || data == null ? null : getEntryForHighlight(h);
        highlighted = e == null ? null : new Highlight[]{h};
        if (callListener && listener != null) {
            if (e == null) listener.onNothingSelected();
            else listener.onValueSelected(e, h);
        }
        invalidate();
    }

    protected Entry getEntryForHighlight(Highlight h) {
        return data.getEntryForHighlight(h);
    }

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of a highlight is anchored, in pixels. */
    protected abstract float[] getMarkerPosition(Highlight h);

    protected abstract void drawChart(Canvas canvas);

    /** The view area inside the extra offsets and a small padding. */
    protected RectF baseContent() {
        float pad = 5f * density;
        return new RectF(extraLeft * density + pad, extraTop * density + pad,
                getWidth() - extraRight * density - pad, getHeight() - extraBottom * density - pad);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return super.onTouchEvent(event);
        // Any ACTION_UP counts as a tap here, even at the end of a drag, whereas the library
        // highlights only on a single tap found by its gesture detector.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (highlightPerTap) {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                if (h != null && highlighted != null && highlighted.length > 0 && h.equalTo(highlighted[0])) h = null;
                highlightValue(h, true);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawChart(canvas);
        // Only the marker shows a selection here; the library also draws its own highlight, such
        // as crosshair lines or a tinted bar.
        if (marker == null || highlighted == null) return;
        for (Highlight h : highlighted) {
            Entry e = h == null ? null : getEntryForHighlight(h);
            if (e == null) continue;
            float[] pos = getMarkerPosition(h);
            marker.refreshContent(e, h);
            marker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected void fill(int color) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    protected void stroke(int color, float width) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    protected void text(float sizeDp, int color, ComponentBase c) {
        fill(color);
        paint.setTextSize(sizeDp * density);
        if (c != null && c.getTypeface() != null) paint.setTypeface(c.getTypeface());
    }

    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float px, float py) {
        fill(set.getValueTextColor());
        paint.setTextSize(set.getValueTextSize() * density);
        if (set.getValueTypeface() != null) paint.setTypeface(set.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), px, py - 4f * density, paint);
    }
}

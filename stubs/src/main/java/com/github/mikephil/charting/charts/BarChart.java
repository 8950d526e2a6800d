// Stand-in for MPAndroidChart 3.1.0 (not served here): draws the bars; groups sets side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * No highlight is drawn on bars in this stub, unlike the library, which paints a highlighted bar
 * in its set's highlight colour; setHighlightFullBarEnabled only stores a flag.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean highlightFullBar;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() { return data; }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    public boolean isHighlightFullBarEnabled() { return highlightFullBar; }

    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }

    /** With fitBars the x range includes the full width of the first and last bars. */
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        calcMinMax();
        invalidate();
    }

    @Override
    protected void calcXRange() {
        float half = fitBars ? data.getBarWidth() / 2f : 0f;
        xAxis.calculate(data.getXMin() - half, data.getXMax() + half);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            YAxis axis = axisFor(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = pixelX(e.getX() - half);
                float right = pixelX(e.getX() + half);
                if (drawBarShadow) {
                    // The shadow is always this fixed grey here, while the library takes it from
                    // the data set's bar shadow colour.
                    fill(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = pixelY(Math.max(e.getY(), 0f), axis);
                float bottom = pixelY(Math.min(e.getY(), 0f), axis);
                fill(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, paint);
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e, (left + right) / 2f, top);
            }
        }
    }
}

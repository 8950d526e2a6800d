// Stand-in for MPAndroidChart 3.1.0 (not served here): draws each line set with its circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Entries are always joined by straight segments and always get circles, with no fill; the library
 * can also draw cubic or stepped lines, filled areas and lines without circles.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Not a library member; called by the app (IotCheckDataAnalysisActivity). It has no effect. */
    public void setIgnoreEnabled(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            YAxis axis = axisFor(set.getAxisDependency());
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(pixelX(e.getX()), pixelY(e.getY(), axis));
                else path.lineTo(pixelX(e.getX()), pixelY(e.getY(), axis));
            }
            stroke(set.getColor(), set.getLineWidth() * density);
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, paint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelX(e.getX());
                float py = pixelY(e.getY(), axis);
                fill(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    fill(set.getCircleHoleColor());
                    canvas.drawCircle(px, py, set.getCircleHoleRadius() * density, paint);
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e, px, py - set.getCircleRadius() * density);
            }
        }
    }
}

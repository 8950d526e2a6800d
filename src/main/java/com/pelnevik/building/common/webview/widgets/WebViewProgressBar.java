/*
 * Draws a bar along the top of the view whose length is a percentage of the view's width.
 * setProgress stores the value and invalidates the view, so onDraw repaints the bar at the new
 * length.
 */
package com.pelnevik.building.common.webview.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevik.building.common.R;

public class WebViewProgressBar extends View {
    private static final int LINE_SIZE = 4;
    private Paint mPaint;
    private int mProgress = 1;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context);
    }

    private void initPaint(Context context) {
        this.mPaint = new Paint(Paint.DITHER_FLAG);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(LINE_SIZE);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(context.getResources().getColor(R.color.colorWebProgress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision: a width of 1080 at progress 37
        // gives 39960 / 100 = 399 pixels, whereas 37 / 100 first would give 0.
        int mWidth = getWidth() * mProgress / 100;
        canvas.drawRect(0,0, mWidth, LINE_SIZE, this.mPaint);
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }
}

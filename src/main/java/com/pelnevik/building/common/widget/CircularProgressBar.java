/*
 * Draws a light full ring with a blue, round-capped arc over it that sweeps 3.6 degrees per
 * percent. setProgress clamps the value and redraws. setProgressWithAnimation drives setProgress
 * from the current value through a ValueAnimator. Starting a new animation or detaching from the
 * window cancels the one running.
 */
package com.pelnevik.building.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows a percentage (0 to 100), drawn clockwise from the top.
 */
public class CircularProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress = 0f;
    /**
     * The animator is kept so that the next animation, or detaching, can cancel it; only one runs
     * at a time.
     */
    private ValueAnimator animator;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is 6 dp in pixels, shared by both paints so the arc lies exactly over the ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#FFE8ECF5"));
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(stroke);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(Color.parseColor("#FF0071F7"));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // The value is clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgressWithAnimation(float progress, long duration) {
        if (animator != null) animator.cancel();
        // The animation starts from the value shown now, so an interrupted animation goes on from
        // where it stopped; the end value is clamped frame by frame through setProgress.
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the centred stroke inside the view. The oval follows
        // the view's shape, so a view that is not square gives an ellipse.
        float half = foregroundPaint.getStrokeWidth() / 2;
        rect.set(half + getPaddingLeft(), half + getPaddingTop(),
                getWidth() - half - getPaddingRight(), getHeight() - half - getPaddingBottom());
        canvas.drawOval(rect, backgroundPaint);
        // -90 degrees is twelve o'clock and a positive sweep runs clockwise, so 25 percent sweeps
        // 90 degrees to three o'clock.
        canvas.drawArc(rect, -90f, 360f * progress / 100f, false, foregroundPaint);
    }
}

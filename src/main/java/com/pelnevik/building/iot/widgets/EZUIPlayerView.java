/*
 * Layers three children in a black frame: the surface fills it, and the spinner and tip text sit
 * centered above it. The spinner and tip exclude each other, since showing either hides the other,
 * while dismissLoading only hides the spinner. setSurfaceSize stores the requested box and
 * setVideoSizeChange stores the video's pixel size. Either call recomputes the frame's own layout
 * params through applySize, so the two can arrive in any order.
 */
package com.pelnevik.building.iot.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * The monitor's play area: a SurfaceView for the player, a loading spinner and a tip text over it.
 * setSurfaceSize with height 0 keeps the video's aspect ratio (16:9 until the player reports one).
 */
public class EZUIPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final ProgressBar loadingView;
    private final TextView tipView;
    private int videoWidth = 16;
    private int videoHeight = 9;
    private int surfaceWidth;
    private int surfaceHeight;

    public EZUIPlayerView(Context context) {
        this(context, null);
    }

    public EZUIPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EZUIPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        // Added first so that, in a FrameLayout, the later spinner and tip draw on top of it.
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Adds rather than replaces, so each call registers one more callback on the holder.
     */
    public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
        surfaceView.getHolder().addCallback(callback);
    }

    public void showLoading() {
        tipView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showTipText(@StringRes int resId) {
        showTipText(getContext().getString(resId));
    }

    public void showTipText(String text) {
        loadingView.setVisibility(View.GONE);
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Height 0 means: width given, height from the video's aspect ratio.
     */
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        applySize();
    }

    public void setVideoSizeChange(int width, int height) {
        // Non-positive sizes are dropped, which keeps videoWidth above zero for the division in
        // applySize.
        if (width <= 0 || height <= 0) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        applySize();
    }

    private void applySize() {
        // Nothing is applied until a positive width is set; video sizes reported before that are
        // kept and used then.
        if (surfaceWidth <= 0) {
            return;
        }
        // Example: width 1080, height 0 and a 640x480 video give 1080 * 480 / 640 = 810; with the
        // default 16:9 it is 1080 * 9 / 16 = 607, the fraction dropped by integer division.
        int height = surfaceHeight == 0 ? surfaceWidth * videoHeight / videoWidth : surfaceHeight;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Null before the frame has a parent; the size is then not applied until a later call.
        if (lp != null) {
            lp.width = surfaceWidth;
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}

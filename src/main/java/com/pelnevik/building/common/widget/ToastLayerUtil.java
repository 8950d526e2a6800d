/*
 * Builds a rounded, semi-transparent text layer, adds it straight to the current activity's decor
 * view, centred, and removes it after DURATION. Because it is a view and not a system toast, it
 * goes away with its activity and has to be shown from the main thread.
 */
package com.pelnevik.building.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortanor.base.core.common.CoreApplication;

/**
 * A toast drawn as a layer in the middle of the current screen, gone after two seconds.
 */
public class ToastLayerUtil {
    private static final long DURATION = 2000L;

    public static void show(String message) {
        Activity activity = CoreApplication.instance().currentActivity();
        // With no foreground activity, or one that is finishing, the message is dropped without
        // notice.
        if (activity == null || activity.isFinishing()) return;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        final TextView layer = new TextView(activity);
        layer.setText(message);
        layer.setTextColor(Color.WHITE);
        layer.setTextSize(14f);
        layer.setGravity(Gravity.CENTER);
        // Sizes are dp turned into pixels: at density 3 the padding is 48 px and the corner radius
        // is 24 px.
        int padding = (int) (16 * density);
        layer.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(8 * density);
        layer.setBackground(background);
        decor.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Each call adds its own layer, so calls in quick succession stack their layers on top of
        // each other.
        layer.postDelayed(() -> decor.removeView(layer), DURATION);
    }
}

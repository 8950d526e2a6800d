/*
 * Builds a popup around one TextView with white 12sp text on a translucent, dark, rounded
 * background. Its width is capped at 176 dp, so longer text wraps over several lines. The window
 * sizes itself to the text and closes on a touch outside it. It does not take focus, so the screen
 * beneath keeps its input.
 */
package com.pelnevik.building.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small bubble showing the whole text of a label that is cut off.
 */
public class LabelMorePopupWindow extends PopupWindow {

    public LabelMorePopupWindow(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        TextView content = new TextView(context);
        content.setText(text);
        content.setTextSize(12f);
        content.setTextColor(Color.WHITE);
        // 176 dp in pixels: at density 2 that is 352 px, beyond which the text wraps.
        content.setMaxWidth((int) (176 * density));
        int padding = (int) (8 * density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC1E253F"));
        background.setCornerRadius(4 * density);
        content.setBackground(background);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background leaves only the rounded text background visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
    }
}

// Stand-in for Android-PickerView 4.1.x (not served here): a bottom dialog with cancel/title/submit and plain NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Each call to show builds a white Dialog anchored at the bottom: a bar with cancel, title and
 * submit sits over a row of NumberPicker wheels that a subclass adds. Submit dismisses the dialog
 * and then calls onSubmit.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final PickerStyle style;
    protected View clickView;
    private Dialog dialog;

    protected BasePickerView(Context context, PickerStyle style) {
        this.context = context;
        this.style = style;
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        TextView cancel = text("取消", style.cancelColor, style.buttonTextSize);
        TextView title = text(style.title == null ? "" : style.title, style.titleColor, style.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text("确定", style.submitColor, style.buttonTextSize);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        addWheels(wheels);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    protected abstract void addWheels(LinearLayout wheels);

    protected abstract void onSubmit();

    protected NumberPicker wheel(LinearLayout parent) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29, NumberPicker has no setTextSize, so this stub ignores the content text
        // size there, unlike the library's own wheels, which apply it.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /** Fills a wheel with labels (an empty list shows one blank row) and selects index, clamped. */
    protected static void fill(NumberPicker p, String[] labels, int index) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(labels.length - 1, 0));
        p.setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
        p.setValue(Math.max(0, Math.min(index, p.getMaxValue())));
    }

    private TextView text(String s, int color, int sp) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    private int dp(int v) {
        return Math.round(v * context.getResources().getDisplayMetrics().density);
    }
}

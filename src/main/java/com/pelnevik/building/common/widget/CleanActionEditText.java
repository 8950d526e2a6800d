/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and not
 * empty. The check runs after every text change, on every focus change and once at construction. A
 * finger lifted over the icon's width at the right edge clears the text and notifies the listener.
 * Such a touch is consumed and never reaches the normal text handling.
 */
package com.pelnevik.building.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An input with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties the text and tells the clean listener.
 */
public class CleanActionEditText extends AppCompatEditText {
    private final Drawable cleanDrawable;
    private OnCleanClickListener onCleanClickListener;

    public CleanActionEditText(Context context) {
        this(context, null);
    }

    public CleanActionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in XML is reused as the clear icon; otherwise the system
        // clear/cancel icon is used.
        Drawable end = getCompoundDrawables()[2];
        cleanDrawable = end != null ? end : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is square, 1.2 times the text size in pixels: 40 px text gives a 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        cleanDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCleanIcon();
            }
        });
        // At construction the field has no focus, so this also hides any XML right drawable until
        // focus and text are present.
        updateCleanIcon();
    }

    public void setOnCleanClickListener(OnCleanClickListener listener) {
        onCleanClickListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateCleanIcon();
    }

    private void updateCleanIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // The left, top and bottom drawables are kept as they are, and only slot 2, the right one,
        // changes.
        setCompoundDrawables(d[0], d[1], show ? cleanDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only x is tested: a finger lifted anywhere, at any height, within the icon's width
        // inside the right padding counts as a tap, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - cleanDrawable.getBounds().width()) {
            // Clearing fires the text watcher, which hides the icon again.
            setText("");
            if (onCleanClickListener != null) onCleanClickListener.onCleanClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnCleanClickListener {
        void onCleanClick();
    }
}

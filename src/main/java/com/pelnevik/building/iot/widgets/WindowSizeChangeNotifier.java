/*
 * Reports changes in the activity window's visible area, such as the keyboard opening or a
 * rotation. Each global layout pass measures the visible display frame of the activity's root
 * content view and compares it with the last size it saw. The first pass only records a starting
 * size. Later passes call the listener with the new and old sizes only when the width or height
 * differs. It must be built after the activity has set its content view.
 */
package com.pelnevik.building.iot.widgets;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class WindowSizeChangeNotifier {
    private final View contentView;
    private final OnWindowSizeChangedListener listener;
    /**
     * Null until the first layout pass, which sets a starting size without notifying.
     */
    private Point lastSize = null;

    public interface OnWindowSizeChangedListener {
        /**
         * 窗口大小改变时回调
         *
         * @param width     新宽
         * @param height    新高
         * @param oldWidth  旧宽
         * @param oldHeight 旧高
         */
        void onWindowSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public WindowSizeChangeNotifier(Activity activity, OnWindowSizeChangedListener listener) {
        this.listener = listener;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the view from setContentView; before that
        // there is no child, and the next line fails.
        contentView = content.getChildAt(0);
        // The layout listener is never removed, so it keeps checking for as long as the view tree
        // lives.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkSizeChanged());
    }

    private Point currentWindowSize() {
        Point size = new Point();
        Rect rect = new Rect();
        // The visible frame leaves out the system bars and the keyboard, so showing the keyboard
        // shrinks the height and counts as a change.
        contentView.getWindowVisibleDisplayFrame(rect);
        size.x = rect.width();
        size.y = rect.height();
        return size;
    }

    private void checkSizeChanged() {
        Point cur = currentWindowSize();
        if (lastSize == null) {
            lastSize = cur;
            return;
        }
        // Layout passes happen often; equal sizes are dropped, so a 1080×1920 frame seen again
        // calls nothing.
        if (cur.x == lastSize.x && cur.y == lastSize.y) {
            return;
        }
        if (listener != null) {
            listener.onWindowSizeChanged(cur.x, cur.y, lastSize.x, lastSize.y);
        }
        // The stored size updates even with no listener, so the next change is measured from the
        // latest size.
        lastSize = cur;
    }


}

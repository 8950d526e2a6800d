/*
 * Keeps at most one float in static fields. Builder collects the layout, border, gravity, offset
 * and side pattern, and its show removes any earlier float before it inflates the new one into the
 * activity's content view. The static show, hide and isShow only toggle or read that float's
 * visibility, while dismiss detaches it and clears both fields. FloatLayout lets taps reach the
 * inflated view and takes over the touch stream only once the touch becomes a drag, then moves
 * itself inside the border and, with RESULT_HORIZONTAL, slides to a side on release.
 */
package com.pelnevik.building.common.widget.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnevik.building.common.widget.easyfloat.enums.SidePattern;

/**
 * One draggable float laid over an activity's content, kept inside a border.
 */
public class EasyFloat {
    /**
     * Shared by every Builder and activity. Null means no float exists, which turns show, hide and
     * dismiss into no-ops and makes isShow return false.
     */
    private static FloatLayout floatLayout;
    private static View floatView;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static boolean isShow() {
        return floatLayout != null && floatLayout.getVisibility() == View.VISIBLE;
    }

    public static View getFloatView() {
        return floatView;
    }

    public static void show() {
        if (floatLayout != null) floatLayout.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        if (floatLayout != null) floatLayout.setVisibility(View.GONE);
    }

    /** Removes the float; activity null means whichever activity holds it. */
    public static void dismiss(Activity activity, boolean force) {
        if (floatLayout == null) return;
        // A non-null activity removes the float only when the float was built with that same
        // activity as its context, so closing one screen leaves another screen's float alone.
        if (activity != null && floatLayout.getContext() != activity) return;
        ViewGroup parent = (ViewGroup) floatLayout.getParent();
        if (parent != null) parent.removeView(floatLayout);
        floatLayout = null;
        floatView = null;
    }

    public interface OnInvokeView {
        void invoke(View view);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        /**
         * Left, top, right and bottom in screen pixels, compared with getLocationOnScreen while
         * dragging. The default leaves only the top and left edges effectively bounded.
         */
        private final int[] border = {0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE};
        private int gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        private int offsetX;
        private int offsetY;
        private SidePattern sidePattern = SidePattern.DEFAULT;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setBorder(int left, int top, int right, int bottom) {
            border[0] = left;
            border[1] = top;
            border[2] = right;
            border[3] = bottom;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public void show() {
            // Drops the earlier float, from whichever activity holds it, before building the new
            // one.
            dismiss(null, true);
            FloatLayout layout = new FloatLayout(activity, border, sidePattern);
            View view = LayoutInflater.from(activity).inflate(layoutId, layout, false);
            layout.addView(view);
            if (invokeView != null) invokeView.invoke(view);
            // The offsets are translations added after gravity places the layout. Dragging later
            // changes these same translation values.
            layout.setTranslationX(offsetX);
            layout.setTranslationY(offsetY);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            floatLayout = layout;
            floatView = view;
        }
    }

    private static class FloatLayout extends FrameLayout {
        private final int[] border;
        private final SidePattern sidePattern;
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragging;

        FloatLayout(Context context, int[] border, SidePattern sidePattern) {
            super(context);
            this.border = border;
            this.sidePattern = sidePattern;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getRawX();
                    downY = lastY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger moves past the touch slop from the press point, the gesture
                    // becomes a drag and is taken from the child. Smaller movements stay taps for
                    // the child's click listeners.
                    dragging = Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // On the first move after interception, lastX and lastY still hold the press
                    // point. That step therefore covers the whole distance moved so far, and the
                    // float catches up with the finger.
                    moveBy(ev.getRawX() - lastX, ev.getRawY() - lastY);
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (sidePattern == SidePattern.RESULT_HORIZONTAL) {
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        float center = location[0] + getWidth() / 2f;
                        // Snaps to the side whose half holds the float's centre. Example: with
                        // border left 0 and right 1080, a 200 px wide float at screen x 700 has
                        // its centre at 800, past the midpoint 540, so it animates right by 880 -
                        // 700 = 180 px over 200 ms.
                        float target = center < (border[0] + border[2]) / 2f ? border[0] : border[2] - getWidth();
                        animate().translationXBy(target - location[0]).setDuration(200).start();
                    }
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }

        private void moveBy(float dx, float dy) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Clamps the new screen position into the border, then turns it back into a
            // translation change. Example: with a top border of 100, a float at y 120 dragged up
            // by 50 stops at 100 and moves only 20 px.
            float left = Math.max(border[0], Math.min(location[0] + dx, border[2] - getWidth()));
            float top = Math.max(border[1], Math.min(location[1] + dy, border[3] - getHeight()));
            setTranslationX(getTranslationX() + left - location[0]);
            setTranslationY(getTranslationY() + top - location[1]);
        }
    }
}

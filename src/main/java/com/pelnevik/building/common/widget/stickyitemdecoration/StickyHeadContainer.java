package com.pelnevik.building.common.widget.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the pinned copy of a group head above a list; the list's decoration tells it which item
 * it shows and how far the next head pushes it up.
 */
public class StickyHeadContainer extends FrameLayout {
    private DataCallBack mDataCallBack;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallBack dataCallBack) {
        mDataCallBack = dataCallBack;
    }

    void notifyDataChange(int stickyHeadPosition) {
        if (mDataCallBack != null) {
            mDataCallBack.onDataChange(stickyHeadPosition);
        }
    }

    public void scrollChild(int offset) {
        View child = getChildAt(0);
        if (child != null) child.setTranslationY(offset);
    }

    public void reset() {
        scrollChild(0);
    }

    public interface DataCallBack {
        void onDataChange(int pos);
    }
}

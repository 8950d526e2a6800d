/*
 * Runs on every list draw. It finds the head for the first visible row, tells the container when
 * that head changes so the container can rebind, and reports through the listener how far the next
 * head pushes it. With no adapter, no children, or no head at or above the top row, it reports the
 * head as gone instead.
 */
package com.pelnevik.building.common.widget.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pins the last group head (rows of stickyHeadType) that scrolled past the top into the
 * StickyHeadContainer, and pushes it up while the next head comes in.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer mStickyHeadContainer;
    private final int mStickyHeadType;
    private OnStickyChangeListener mOnStickyChangeListener;
    private boolean mSameHeight = true;
    private int mStickyHeadHeight = -1;
    private int mStickyHeadPosition = -1;

    public StickyItemDecoration(StickyHeadContainer stickyHeadContainer, int stickyHeadType) {
        mStickyHeadContainer = stickyHeadContainer;
        mStickyHeadType = stickyHeadType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        mOnStickyChangeListener = listener;
    }

    /** True when every head is as tall as the container, so its height is read once. */
    public void setSameHeight(boolean sameHeight) {
        mSameHeight = sameHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            hide();
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int stickyPosition = -1;
        // Searches back from the first visible position. A first value of NO_POSITION (-1) skips
        // the loop and hides the head, and the min keeps the start inside the adapter.
        for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == mStickyHeadType) {
                stickyPosition = p;
                break;
            }
        }
        if (stickyPosition < 0) {
            hide();
            return;
        }
        // The container is told only when the head position changes, so it does not rebind on
        // every frame. hide clears the position, so a head that comes back is bound again.
        if (stickyPosition != mStickyHeadPosition) {
            mStickyHeadPosition = stickyPosition;
            mStickyHeadContainer.notifyDataChange(stickyPosition);
        }
        int height = headHeight();
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > stickyPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == mStickyHeadType) {
                // Only the first later head among the visible rows counts. Example: with a 100 px
                // head and that row's top at 40, the offset is -60; with the top at 100 or lower
                // it stays 0.
                if (child.getTop() < height) offset = child.getTop() - height;
                break;
            }
        }
        if (mOnStickyChangeListener != null) mOnStickyChangeListener.onScrollable(offset);
    }

    private int headHeight() {
        // The container's height is 0 before layout, so it is read again until it is positive.
        // With setSameHeight(false) it is read on every draw.
        if (!mSameHeight || mStickyHeadHeight <= 0) {
            mStickyHeadHeight = mStickyHeadContainer.getHeight();
        }
        return mStickyHeadHeight;
    }

    private void hide() {
        mStickyHeadPosition = -1;
        if (mOnStickyChangeListener != null) mOnStickyChangeListener.onInVisible();
    }
}

package com.pelnevik.building.common.widget.stickyitemdecoration;

public interface OnStickyChangeListener {
    /** The sticky head is pushed up by the next one; offset is negative or 0. */
    void onScrollable(int offset);

    /** No sticky head above the first visible item. */
    void onInVisible();
}

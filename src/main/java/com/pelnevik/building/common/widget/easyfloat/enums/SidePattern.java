package com.pelnevik.building.common.widget.easyfloat.enums;

/** Where a dragged float goes when it is let go. */
public enum SidePattern {
    /** Stays where it is dropped. */
    DEFAULT,
    /** Moves to the nearer of the left and right borders. */
    RESULT_HORIZONTAL
}

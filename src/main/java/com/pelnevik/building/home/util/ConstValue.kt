package com.pelnevik.building.home.util

/**
 * Workbench card constants.
 */
object ConstValue {
    /**
     * Columns of a card whose counters fill whole rows of three (padToColumns' default).
     */
    const val ITEM_COUNT_NON = 3
}

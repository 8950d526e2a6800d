package com.dortanor.base.core.utils

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

object SwipeRefreshHelper {

    @JvmStatic
    fun init(layout: SwipeRefreshLayout, listener: SwipeRefreshLayout.OnRefreshListener) {
        layout.setOnRefreshListener(listener)
    }

    /** Shows or hides the refresh indicator. */
    @JvmStatic
    fun controlRefresh(layout: SwipeRefreshLayout, refreshing: Boolean) {
        layout.isRefreshing = refreshing
    }

    /** Allows or blocks the pull gesture. */
    @JvmStatic
    fun enableRefresh(layout: SwipeRefreshLayout, enable: Boolean) {
        layout.isEnabled = enable
    }
}

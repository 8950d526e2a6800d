package com.dortanor.base.core.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

object RecyclerViewHelper {

    /** Vertical list. */
    @JvmStatic
    fun initRecyclerViewV(context: Context, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /** Vertical list that asks the listener for the next page when its end is reached. */
    @JvmStatic
    fun initRecyclerViewV(
        context: Context,
        recyclerView: RecyclerView,
        adapter: BaseQuickAdapter<*, *>,
        listener: BaseQuickAdapter.RequestLoadMoreListener
    ) {
        initRecyclerViewV(context, recyclerView, adapter)
        adapter.setOnLoadMoreListener(listener, recyclerView)
    }

    /** Horizontal list. */
    @JvmStatic
    fun initRecyclerViewH(context: Context, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /** Grid of spanCount columns. */
    @JvmStatic
    fun initRecyclerViewG(context: Context, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>, spanCount: Int) {
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.adapter = adapter
    }

    /** Scrolls until the item is visible, smoothly when asked. */
    @JvmStatic
    @JvmOverloads
    fun moveToPosition(recyclerView: RecyclerView, position: Int, smooth: Boolean = false) {
        if (smooth) recyclerView.smoothScrollToPosition(position) else recyclerView.scrollToPosition(position)
    }

    /** Scrolls so that the item is the first one shown. */
    @JvmStatic
    fun moveToTopPosition(recyclerView: RecyclerView, position: Int) {
        val manager = recyclerView.layoutManager
        if (manager is LinearLayoutManager) {
            manager.scrollToPositionWithOffset(position, 0)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }
}

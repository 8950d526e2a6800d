/*
 * Builds ChipsLayoutManager setups for tag lists that flow and wrap, and installs one on a
 * RecyclerView with its adapter. createTagBuilder returns an unbuilt builder so callers can change
 * it, while initTag by default builds one with scrolling disabled.
 */
package com.pelnevik.building.common.ext

import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 创建tag流式可滚动的Builder
 */
fun createTagBuilder(context: Context, scrollingEnabled: Boolean = true): ChipsLayoutManager.Builder {
    // Chips flow horizontally and wrap into rows; each child is centred within its row slot, and
    // the row strategy also applies to the last row.
    return ChipsLayoutManager.newBuilder(context)
        .setChildGravity(Gravity.TOP)
        .setScrollingEnabled(scrollingEnabled)
        .setGravityResolver { Gravity.CENTER }
        .setOrientation(ChipsLayoutManager.HORIZONTAL)
        .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
        .withLastRow(true)
}

/**
 * 添加自定义 tag 布局
 */
fun RecyclerView.initTag(adapter: BaseQuickAdapter<*, *>, tagManager: ChipsLayoutManager = createTagBuilder(context, false).build()) {
    // The layout manager is assigned before the adapter, so the first layout uses the chips flow.
    layoutManager = tagManager
    this.adapter = adapter
}

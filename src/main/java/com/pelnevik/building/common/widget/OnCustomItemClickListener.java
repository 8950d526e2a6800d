package com.pelnevik.building.common.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Clicks forwarded from a nested adapter; the last argument tells the outer row or type.
 */
public interface OnCustomItemClickListener {
    default void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position, int itemType) {
    }

    default void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position, int itemType) {
    }
}

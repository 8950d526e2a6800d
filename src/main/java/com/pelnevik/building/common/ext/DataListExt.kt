/*
 * Extension helpers that wrap SwipeRefreshHelper and drive a BaseQuickAdapter's list state for a
 * RecyclerView. setListData fills a first page or a refresh, and setMoreData appends later pages
 * to the same adapter. Both end paging when a page has fewer than pageSize items, and
 * showListError picks an empty view or a footer reaction to a failed load.
 */
package com.pelnevik.building.common.ext

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.R
import com.dortanor.base.core.ext.isConnected
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper

/**
 * 启用 SwipeRefresh
 * */
fun SwipeRefreshLayout.enable() = SwipeRefreshHelper.enableRefresh(this, true)

/**
 * 禁用 SwipeRefresh
 * */
fun SwipeRefreshLayout.unable() = SwipeRefreshHelper.enableRefresh(this, false)

/**
 * 显示刷新圆圈
 * */
fun SwipeRefreshLayout.show() = SwipeRefreshHelper.controlRefresh(this, true)

/**
 * 隐藏刷新圆圈
 * */
fun SwipeRefreshLayout.hide() = SwipeRefreshHelper.controlRefresh(this, false)

/**
 * 消除 RecyclerView item 动画
 * */
fun RecyclerView.noAnimation() {
    (this.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

/**
 * 为 RecyclerView 装填数据
 * @param list 数据源
 * @param adapter RecyclerView 适配器
 * @param loadMore 是否支持分页加载
 * @param hintMsg 提示消息
 * @param layoutResId 空数据布局，-1 表示不设置
 * @param goneLoadMore 是否隐藏 footer
 * @param autoMoveToPosition 刷新数据自动滚到指定位置
 * @param pageSize 每页固定数量，根据设置的 API 文档设定
 * */
fun <T> RecyclerView.setListData(list: List<T>?,
                                 adapter: BaseQuickAdapter<T, *>,
                                 loadMore: Boolean = true,
                                 hintMsg: String? = null,
                                 @LayoutRes layoutResId: Int = R.layout.common_layout_no_data,
                                 goneLoadMore: Boolean = false,
                                 autoMoveToPosition: Int = -1,
                                 pageSize: Int = 20) {
    // Null and empty lists are handled the same way, and the old rows are cleared so that an empty
    // refresh leaves no stale items.
    if (list.isNullOrEmpty()) {
        adapter.data.clear()
        // 数据显示空值布局
        if (layoutResId != -1) {
            val empty = LayoutInflater.from(this.context).inflate(layoutResId, null)
            // Only custom layouts get full width and wrapped height here, and the default layout,
            // inflated with no parent, gets no layout params from this code.
            if (layoutResId != R.layout.common_layout_no_data) {
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                empty.layoutParams = params
            }
            // The safe call lets a custom empty layout without tv_no_data_hint skip the text.
            empty.findViewById<TextView>(R.id.tv_no_data_hint)?.text = hintMsg ?: "暂无数据"
            adapter.setEmptyView(empty)
        }
        // Only this branch assigns the adapter, so for non-empty data the adapter must already be
        // attached to this RecyclerView.
        this.adapter = adapter
    } else {
        adapter.setNewData(list)
        if (autoMoveToPosition > -1) RecyclerViewHelper.moveToTopPosition(this, autoMoveToPosition)
        // With pageSize 20, a page of 13 items ends paging at once, while a page of exactly 20
        // leaves load-more open.
        if (loadMore && list.size < pageSize) {
            adapter.loadMoreEnd(goneLoadMore)
        }
    }
}

/**
 * 为 RecyclerView 分页加载数据
 * @param list 数据源
 * @param adapter RecyclerView 适配器
 * @param goneLoadMore 是否隐藏 footer
 * @param pageSize 每页固定数量，根据设置的 API 文档设定
 * */
fun <T> RecyclerView.setMoreData(list: List<T>?,
                                 adapter: BaseQuickAdapter<T, *>,
                                 goneLoadMore: Boolean = false,
                                 pageSize: Int = 20) {
    // A null or empty next page ends paging and leaves the existing rows untouched.
    if (list.isNullOrEmpty()) adapter.loadMoreEnd(goneLoadMore)
    else {
        adapter.addData(list)
        // A full page of 20 calls loadMoreComplete so the next page can be requested, while a page
        // of 7 ends paging.
        if (list.size < pageSize) adapter.loadMoreEnd(goneLoadMore)
        else adapter.loadMoreComplete()
    }
}

/**
 * 列表显示干扰页
 * 一：DataList 无数据且无网络；显示网络异常布局
 * 二：DataList 仍然有数据；有错误消息时显示吐丝，加载中则在 footer 位置显示加载失败
 * 三：DataList 无数据但有网络；显示服务异常布局
 * */
@JvmName("showListErrorOf")
fun showListError(recyclerView: RecyclerView, adapter: BaseQuickAdapter<*, *>, errorMsg: String? = null) = recyclerView.showListError(adapter, errorMsg)

@SuppressLint("InflateParams")
fun RecyclerView.showListError(adapter: BaseQuickAdapter<*, *>, errorMsg: String? = null) {
    // Only an empty adapter gets an error layout, and otherwise the existing rows stay visible.
    if (adapter.data.isEmpty()) {
        if (this.context.isConnected()) {
            val errorLayout: View = LayoutInflater.from(this.context).inflate(R.layout.common_layout_service_error, null)
            // The lookup is not null-safe, so the service error layout must contain tv_error_hint.
            errorLayout.findViewById<TextView>(R.id.tv_error_hint).text = errorMsg ?: "服务器连接失败"
            adapter.setEmptyView(errorLayout)
        } else {
            val errorLayoutRes = R.layout.common_layout_net_error
            // The cast throws if this RecyclerView has no parent or its parent is not a ViewGroup.
            adapter.setEmptyView(errorLayoutRes, this.parent as ViewGroup)
        }
        this.adapter = adapter
    } else {
        // The failure footer appears only while a load-more is in progress, and the message is
        // toasted only when one is given.
        if (adapter.isLoading) adapter.loadMoreFail()
        if (errorMsg != null) this.context.toast(errorMsg)
    }
}

/*
 * Binds one card per project: top and bottom margins, an expand button, the project name with an
 * optional arrow, a grid of status counts, the online-rate progress and percentage, and a grid of
 * devices that fades in only while the item is expanded. convert calls setupCountList and
 * setupDeviceList, and both build new nested adapters on every bind, so nothing carries over from
 * a recycled holder. A touch on the count grid is turned into a click on the whole card. A device
 * click writes the project's projectId onto the device, then goes to the custom listener with 0 as
 * the last argument.
 */
package com.pelnevik.building.home.ui.adapter

import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.IotMonitorCountItem
import com.pelnevik.building.home.data.protocol.IotMonitorDeviceItem
import com.pelnevik.building.home.data.protocol.IotMonitorProjectItem
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.ext.setMargins
import com.dortanor.base.core.utils.RecyclerViewHelper

/**
 * iot监测-tab部分
 */
class IotMonitorTabAdapter(val tableType: Int, data: List<IotMonitorProjectItem>?) : BaseQuickAdapter<IotMonitorProjectItem, BaseViewHolder>(R.layout.home_layout_item_iot_monitor_tab, data) {

    /**
     * convert checks this list against item.deviceType, so only types 1 to 5 get the arrow
     * drawable after the project name.
     */
    companion object{
        /** 可以点击的设备类型(单独处理跳转) **/
        val canJumpNextType: List<Int> = listOf(5, 1, 2, 3, 4)
    }

    /**
     * 设置统计列表
     */
    private fun setupCountList(helper: BaseViewHolder, item: IotMonitorProjectItem) {
        // A type-7 item on tab 0 uses a different layout and order (online, offline, warning) from
        // the default (online, warning, offline).
        val isReverse = item.deviceType == 7 && tableType == 0
        val rv = helper.getView<RecyclerView>(R.id.rv_count)
        // Type 5 has four cells, so two columns make a 2x2 grid. A reversed type-7 item has three
        // cells in two columns, so the third wraps. Every other item fits its three cells in one
        // row of three.
        val spanCount = if (item.deviceType == 5 || isReverse) 2 else 3
        val adapter = IotMonitorCountAdapter(null)
        RecyclerViewHelper.initRecyclerViewG(mContext, rv, adapter, spanCount)
        val data = when (item.deviceType) {
            5 -> listOf(
                IotMonitorCountItem("在线", item.onlineNum, R.drawable.home_ic_iot_monitor_state_online),
                IotMonitorCountItem("预警", item.warnNum, R.drawable.home_ic_iot_monitor_state_abnormal),
                IotMonitorCountItem("离线不到2天", item.offlineNum, R.drawable.home_ic_iot_monitor_state_offline),
                IotMonitorCountItem("离线超过2天", item.offlineOverNum, R.drawable.home_ic_iot_monitor_state_abnormal)
            )
            else -> if (isReverse)
                 listOf(
                    IotMonitorCountItem("在线", item.onlineNum, R.drawable.home_ic_iot_monitor_state_online),
                    IotMonitorCountItem("离线", item.offlineNum, R.drawable.home_ic_iot_monitor_state_offline),
                    IotMonitorCountItem("预警", item.warnNum, R.drawable.home_ic_iot_monitor_state_abnormal)
                )
              else
                 listOf(
                    IotMonitorCountItem("在线", item.onlineNum, R.drawable.home_ic_iot_monitor_state_online),
                    IotMonitorCountItem("预警", item.warnNum, R.drawable.home_ic_iot_monitor_state_abnormal),
                    IotMonitorCountItem("离线", item.offlineNum, R.drawable.home_ic_iot_monitor_state_offline)
            )
        }
        adapter.setNewData(data)
        //设置item不可以点击
        rv.setOnTouchListener { v, event -> performClickOnTouchUp(helper, v, event) }
    }

    /**
     * Returns true for every event, so the nested grid's items never see a touch and the grid
     * never scrolls. A click on the card fires only on ACTION_UP, so one tap gives exactly one
     * click.
     */
    private fun performClickOnTouchUp(holder: BaseViewHolder, view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // 手指松开时，触发点击事件
            holder.itemView.performClick()
        }
        // 返回true表示我们处理了触摸事件，不需要再传递给子View
        return true
    }

    /**
     * 设置设备列表
     */
    private fun setupDeviceList(helper: BaseViewHolder, item: IotMonitorProjectItem) {
        val rv = helper.getView<RecyclerView>(R.id.rv_device)
        val devices = item.devices
        // With null or empty devices the grid is hidden, even if item.expanded is true.
        if (!devices.isNullOrEmpty()) {
            val spanCount = 2
            val adapter = IotMonitorDeviceAdapter(null)
            RecyclerViewHelper.initRecyclerViewG(mContext, rv, adapter, spanCount)
            adapter.setSpanSizeLookup { gridLayoutManager, i -> resolveSpanSize(adapter, gridLayoutManager, i) }
            adapter.setNewData(devices.map {
                // Maps device types to multi-item view types: 5 stays 5, 7 becomes 8, and anything
                // else becomes 0. resolveSpanSize reads these values back to size the cells.
                val multiItemType = when (it.deviceType) {
                    5 -> 5
                    7 -> 8
                    else-> 0
                }
                BaseMultiItemBean(multiItemType, it)
            })
            adapter.setOnItemClickListener { adapter, view, position -> onDeviceItemClick(item, this@IotMonitorTabAdapter, adapter, view, position) }
            //动画
            if (item.expanded) {
                // Fades from transparent to opaque over 500 ms. fillAfter keeps the list opaque
                // after the animation ends.
                val animation = AlphaAnimation(0f, 1f)
                rv.startAnimation(animation)
                animation.duration = 500
                animation.fillAfter = true
                animation.interpolator = AccelerateInterpolator()
                rv.visible()
            } else {
                // Clears any animation left from an earlier expanded bind of this recycled view
                // before the list is hidden.
                rv.clearAnimation()
                rv.gone()
            }
        } else {
            rv.gone()
        }
    }

    /**
     * View type 0 takes one of the two columns, so two such devices share a row. Types 5 and 8
     * take the full row.
     */
    private fun resolveSpanSize(adapter: IotMonitorDeviceAdapter, gridLayoutManager: GridLayoutManager, i: Int): Int {
        val itemViewType = adapter.getItemViewType(i)
        return if (itemViewType == 0) {
            1
        } else {
            gridLayoutManager.spanCount
        }
    }

    /**
     * 设备item点击事件
     */
    private fun onDeviceItemClick(
        item: IotMonitorProjectItem,
        adapter: IotMonitorTabAdapter,
        adapter1: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        // The cast holds because setupDeviceList wraps each IotMonitorDeviceItem in a
        // BaseMultiItemBean. Setting projectId first lets the listener tell which project the
        // tapped device belongs to.
        val orginData = adapter1.getItem(i) as BaseMultiItemBean<*>
        (orginData.data as IotMonitorDeviceItem).projectId = item.projectId
        adapter.onCustomItemClickListener?.onItemClick(adapter1, view, i, 0)
    }

    //region 事件回调
    private var onCustomItemClickListener: OnCustomItemClickListener? = null

    fun setOnCustomItemClickListener(onCustomItemClickListener: OnCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener
    }
    //endregion

    override fun convert(helper: BaseViewHolder, item: IotMonitorProjectItem) {
        // The first card gets a 12 top margin. Collapsed cards get a 12 bottom margin, while
        // expanded cards get 0, so the device grid sits flush against the next card.
        val isFirst = helper.bindingAdapterPosition == 0
        helper.itemView.setMargins(0f, if (isFirst) 12f else 0f, 0f, if (item.expanded) 0f else 12f)
        // The button shows only for deviceType 0 with at least one device. Its click goes to the
        // adapter's child-click listener, and its icon follows item.expanded.
        helper
            .setGone(R.id.ib_control, item.deviceType == 0 && !item.devices.isNullOrEmpty()/*可展开处理*/)
            .addOnClickListener(R.id.ib_control)
            .setImageResource(R.id.ib_control, if (item.expanded) R.drawable.home_ic_iot_monitor_tab_expanded else R.drawable.home_ic_iot_monitor_tab_collapsed)
        helper.getView<TextView>(R.id.tv_project_name).run {
            // When the type is not in canJumpNextType, -1 is passed as the end drawable instead of
            // the arrow.
            setDrawableRelative(R.drawable.home_ic_iot_monitor_tab_item_project,0,
                if (canJumpNextType.contains(item.deviceType)) R.drawable.home_ic_iot_monitor_tab_item_project_arrow else -1,
                0)
            this.text = item.projectName
        }
        setupCountList(helper, item)
        // onlineRate is a string. For example, "85.5" gives progress 855 and text formatted with
        // "#0.#". A null or unparsable value gives 0.
        helper.setProgress(R.id.progress_bar, item.onlineRate?.toDoubleOrNull()?.times(10)?.toInt() ?: 0)
            .setText(R.id.tv_percent, DecimalUtil.percentUnit(item.onlineRate?.toFloatOrNull()?:0f,"#0.#"))
        setupDeviceList(helper, item)
    }
}

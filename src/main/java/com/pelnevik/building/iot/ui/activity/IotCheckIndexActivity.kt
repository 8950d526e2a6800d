/*
 * Lists monitoring devices and opens the matching monitoring screen when a row is tapped. Setup
 * binds pull-to-refresh and a vertical list, then asks CheckIndexPresenter for data. Pulling to
 * refresh repeats the same loadData call. Results, errors and progress come back through the
 * contract's view callbacks, which pass them to the list extensions and the refresh layout. There
 * is no load-more paging on this screen.
 */
package com.pelnevik.building.iot.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckIndexContract
import com.pelnevik.building.iot.data.protocol.CheckDeviceItem
import com.pelnevik.building.iot.presenter.CheckIndexPresenter
import com.pelnevik.building.iot.ui.adapter.CheckIndexAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联-监测-首页界面
 */
@RouterAnno(host = "iot", path = "check/index", desc = "物联-监测-首页界面")
@AndroidEntryPoint
class IotCheckIndexActivity : Hilt_IotCheckIndexActivity<CheckIndexPresenter>(), CheckIndexContract.View, SwipeRefreshLayout.OnRefreshListener {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val adapter: CheckIndexAdapter by lazy { CheckIndexAdapter(null) }

    override fun getLayout(): Int {
        return R.layout.iot_activity_check_index
    }

    override fun initEventAndData() {
        super.initEventAndData()

        // 隐藏ActionBar底部分割线
        setAppBarLineVisibility(false)

        // Because this activity is registered as the refresh listener, pulling down reaches
        // onRefresh.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)

        mPresenter.loadData()
    }

    override fun initListeners() {
        // 设置列表Item点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
            onListItemClick(adapter, view, position)
        }
    }

    /**
     * The route is chosen by deviceType: 5 opens check/discharging, 4 opens the lifter screen and
     * 3 opens the tower screen. Every other value, including an unknown type, falls through to the
     * environment screen.
     */
    private fun onListItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast expects the row at this position to be a non-null CheckDeviceItem.
        val data = adapter.getItem(position) as CheckDeviceItem
        when (data.deviceType) {
            5 -> {
                Router.with(mContext)
                        .host("iot")
                        .path("check/discharging")
                        .forward()
            }
            4 -> {
                // 物联-监测-升降机界面
                Router.with(mContext)
                        .host("iot")
                        .path("check/lifter")
                        .forward()
            }
            3 -> {
                // 物联-监测-塔吊界面
                Router.with(mContext)
                        .host("iot")
                        .path("check/tower")
                        .forward()
            }
            else -> {
                // 物联-监测-环境监测界面
                Router.with(mContext)
                        .host("iot")
                        .path("check/environment")
                        .forward()
            }
        }
    }

    /**
     * Pull-to-refresh reloads through the same presenter call that is used at startup.
     */
    override fun onRefresh() {
        mPresenter.loadData()
    }

    override fun setData(list: List<CheckDeviceItem>?) {
        recyclerView.setListData(list, adapter)
    }

    override fun showError(code: Int, msg: String) {
        // Errors are drawn inside the list area through the adapter, not shown as a toast.
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        // The swipe refresh spinner serves as the progress indicator, so the first load and later
        // refreshes show the same indicator.
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }
}

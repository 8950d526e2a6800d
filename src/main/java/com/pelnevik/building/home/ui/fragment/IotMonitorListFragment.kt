/*
 * Shows IoT monitoring project rows for one target, loaded by the presenter and filtered on the
 * client by project name. onAttach reads the request settings from arguments. initEventAndData
 * builds the adapter and starts the first load, and setData caches the full result before showing
 * it or its keyword subset. Filter events either reload from the presenter or only re-filter the
 * cache. Tapping a jumpable device asks for a token, which onTokenResult stores as a temporary
 * token before opening a page chosen by device type. That token is cleared on every resume and on
 * destroy.
 */
package com.pelnevik.building.home.ui.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.IotMonitorListContract
import com.pelnevik.building.home.data.event.IotFilterEvent
import com.pelnevik.building.home.data.protocol.IotMonitorDeviceItem
import com.pelnevik.building.home.data.protocol.IotMonitorProjectItem
import com.pelnevik.building.home.presenter.IotMonitorListPresenter
import com.pelnevik.building.home.ui.adapter.IotMonitorTabAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 物联监测-列表Fragment
 */
@AndroidEntryPoint
class IotMonitorListFragment : Hilt_IotMonitorListFragment<IotMonitorListPresenter>(),
    IotMonitorListContract.View {

    /**
     * 项目ID
     */
    private var targetId: String? = null

    /**
     * 监测类型
     */
    private var listType = 0

    /**
     * 是否可以跳转详情
     */
    private var canJumpNext = false
    /**
     * Defaults used when no arguments exist. Both are later replaced by filter events and sent
     * with every loadData call.
     */
    private var projectState = 2
    private var sortType = 1

    /**
     * 搜索关键字
     */
    private var keyword: String? = null
    /**
     * Built once in initEventAndData. Later code uses `!!` on it, so initListeners, showError and
     * the data callbacks assume initEventAndData has already run.
     */
    private var adapter: IotMonitorTabAdapter? = null

    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recycler_view) }

    /**
     * 全部数据集合
     */
    private val dataList: MutableList<IotMonitorProjectItem> by lazy {
        mutableListOf()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        targetId = arguments?.getString("ID")
        canJumpNext = arguments?.getBoolean("STATUS") ?: false
        // Bundle.getInt returns 0 for a missing key, so these Elvis fallbacks apply only when
        // arguments itself is null. A bundle without "STATE" gives state 0, not 2.
        listType = arguments?.getInt("TYPE") ?: 0
        projectState = arguments?.getInt("STATE") ?: 2
        sortType = arguments?.getInt("FLAG") ?: 1
        keyword = arguments?.getString("KEY")
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from a detail page discards the token that
        // onTokenResult saved before navigating.
        SpLoginManager.getInstance().removeTempToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        SpLoginManager.getInstance().removeTempToken()
    }

    override fun getLayoutId() = R.layout.home_fragment_iot_monitor_list

    override fun initEventAndData() {
        if (adapter == null) {
            adapter = IotMonitorTabAdapter(listType, null)
        }
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter!!)
        recyclerView.noAnimation()

        requestData()
    }

    override fun initListeners() {
        adapter!!.run {
            // Only the expand button reacts. It flips the row's expanded flag and redraws just
            // that position.
            setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as IotMonitorProjectItem
                if (view.id == R.id.ib_control) {
                    data.expanded = !data.expanded
                    adapter.notifyItemChanged(position)
                }
            }
            setOnItemClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as IotMonitorProjectItem
                // A null type does nothing. Type 0 is a group row, which toggles expansion only
                // when it has devices. Any other type requests a token, but only if jumping is
                // enabled, the adapter lists the type as jumpable, and projectId is non-empty.
                when (val deviceType = data.deviceType) {
                    null -> {}
                    0 -> {
                        if (!data.devices.isNullOrEmpty()) {
                            data.expanded = !data.expanded
                            adapter.notifyItemChanged(position)
                        }
                    }
                    else -> {
                        if (canJumpNext && IotMonitorTabAdapter.canJumpNextType.contains(deviceType)) {
                            if (!data.projectId.isNullOrEmpty()) {
                                mPresenter.requestToken(data.projectId, deviceType)
                            }
                        }
                    }
                }
            }
            setOnCustomItemClickListener(object : OnCustomItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                    itemType: Int
                ) {
                    when (itemType) {
                        0 -> {
                            // Nested device rows arrive wrapped in BaseMultiItemBean with itemType
                            // 0. They follow the same jump rules as top-level rows, except that
                            // type 0 does nothing here.
                            val data = adapter.getItem(position) as BaseMultiItemBean<*>
                            val item = data.data as IotMonitorDeviceItem
                            when (val deviceType = item.deviceType) {
                                null -> {}
                                0 -> {}
                                else -> {
                                    if (canJumpNext && IotMonitorTabAdapter.canJumpNextType.contains(deviceType)) {
                                        if (!item.projectId.isNullOrEmpty()) {
                                            mPresenter.requestToken(item.projectId, deviceType)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                    itemType: Int
                ) {

                }
            })
        }
    }

    override fun showProgress() {
    }

    override fun showError(code: Int, msg: String) {
        // Posts the same list-type event as setData, so listeners hear from a failed load as well
        // as a successful one.
        postRefreshEvent()
        recyclerView.showListError(adapter!!, msg)
    }

    override fun hideProgress() {
    }

    override fun onEvent(event: IotFilterEvent) {
        // A refresh request, or any change of sort or state, takes all three filter values,
        // including the keyword, and reloads. setData then applies the new keyword, and that call
        // or showError posts the event.
        if (event.refresh || event.sort != sortType || event.projectState != projectState) {
            projectState = event.projectState
            sortType = event.sort
            keyword = event.keyword
            requestData()
            return
        }
        // When only the keyword changed, the cache is filtered again with no request. For example,
        // keyword "A" then null shows a fresh copy of every cached row.
        if (keyword != event.keyword) {
            keyword = event.keyword
            val list = if (!event.keyword.isNullOrEmpty()) {
                filterByKeyword()
            } else {
                mutableListOf<IotMonitorProjectItem>().apply {
                    addAll(dataList)
                }
            }
            recyclerView.setListData(list, adapter!!, pageSize = 0)
        }
        postRefreshEvent()
    }

    private fun requestData() {
        mPresenter.loadData(projectState, listType, sortType, targetId)
    }

    override fun setData(list: MutableList<IotMonitorProjectItem>) {
        dataList.clear()
        dataList.addAll(list)
        // The current keyword is applied to each new result. With no keyword, the incoming list
        // itself is shown rather than dataList.
        val filteredList = if (!keyword.isNullOrEmpty()) {
            filterByKeyword()
        } else {
            list
        }
        recyclerView.setListData(filteredList, adapter!!, pageSize = 0)
        postRefreshEvent()
    }

    override fun onTokenResult(tokenInfo: TokenInfo, type: Int) {
        // The tokens are saved before any routing. Types 1 to 5 open the tower, lifter,
        // discharging, environment and monitor-index pages in that order. Any other type saves the
        // tokens but navigates nowhere.
        SpLoginManager.getInstance()
            .saveTempToken(tokenInfo.accessToken, tokenInfo.refreshToken)
        when (type) {
            1 -> {
                Router.with(mContext)
                    .host("iot")
                    .path("check/tower")
                    .forward()
            }
            2 -> {
                Router.with(mContext)
                    .host("iot")
                    .path("check/lifter")
                    .forward()
            }
            3 -> {
                Router.with(mContext)
                    .host("iot")
                    .path("check/discharging")
                    .forward()
            }
            4 -> {
                Router.with(mContext)
                    .host("iot")
                    .path("check/environment")
                    .forward()
            }
            5 -> {
                Router.with(mContext)
                    .host("iot")
                    .path("monitor/index")
                    .forward()
            }
        }
    }

    private fun postRefreshEvent() {
        // Carries this fragment's listType, so a listener can tell which list finished loading,
        // failed or was filtered.
        RxBus.post(BaseEvent(9006L, listType))
    }

    /**
     * Callers only reach this with a non-empty keyword, so the `!!` holds. The match is a
     * case-sensitive substring test, and rows with a null projectName are dropped. For example,
     * "Tower" keeps "North Tower" but not "north tower".
     */
    private fun filterByKeyword(): MutableList<IotMonitorProjectItem> {
        val result = mutableListOf<IotMonitorProjectItem>()
        dataList.forEach {
            if (it.projectName?.contains(keyword!!) == true) {
                result.add(it)
            }
        }
        return result
    }
}

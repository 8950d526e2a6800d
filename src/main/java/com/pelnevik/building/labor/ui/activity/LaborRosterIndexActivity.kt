/*
 * Shows a roster of organizations and people with headcount totals and a status filter, and routes
 * taps to deeper roster screens. The search key and starting status come from the launching
 * intent, and the current status travels with every load and every navigation. Loads go through
 * the presenter, which calls back into setData, setCount, showProgress, hideProgress and
 * showError. The dataLoaded flag, set only in setData, lets onResume tell the first load apart
 * from later returns to the screen.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRosterIndexContract
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.presenter.LaborRosterIndexPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterIndexAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.onClick
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

/**
 * 劳务-花名册-首页
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "劳务-花名册-首页界面",
    host = "labor",
    path = "roster"
)
class LaborRosterIndexActivity :
    Hilt_LaborRosterIndexActivity<LaborRosterIndexPresenter>(),
    LaborRosterIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener {
    private val searchKey: String? by lazy { intent.getStringExtra("KEY") }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val swipeRefresh: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val searchText: TextView by lazy { findViewById(R.id.searchText) }
    private val approvalPendingView: TextView by lazy { findViewById(R.id.approvalPending) }
    private val stateNameView: TextView by lazy { findViewById(R.id.stateName) }
    private val countView: TextView by lazy { findViewById(R.id.tv_count) }
    private val adapter: LaborRosterIndexAdapter by lazy { LaborRosterIndexAdapter(null) }
    /**
     * The filter status is an index into tabTitles. The default of 1 selects the second title.
     */
    private val initialStatus: Int by lazy { intent.getIntExtra("STATUS", 1) }
    private val tabTitles = mutableListOf("全部", "在岗", "离岗", "待岗")
    private var status = 1
    /**
     * The picker is created lazily, so it picks up whatever status holds on first access.
     * initEventAndData touches it only after copying initialStatus into status. Reading it any
     * earlier would fix the default at 1. A pick updates the label and reloads at once.
     */
    private val optionsPicker by lazy {
        createOptionsPicker(null, tabTitles, status) { i, v ->
            selectStatus(i, v as TextView)
            loadData()
        }
    }
    private val kvStore: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Permission strings from the key-value store, defaulting to an empty set. They gate both
     * reloading on resume and showing the pending badge.
     */
    private val userPermission: Set<String> by stringSet(kvStore, "kv_user_permissions", setOf())
    private var dataLoaded = false

    override fun getLayout(): Int {
        return R.layout.labor_activity_roster_index
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        status = initialStatus
        // Passing the titles and then the index here starts the picker on the same entry as the
        // label set below.
        optionsPicker.setPicker(tabTitles)
        optionsPicker.setSelectOptions(status)
        selectStatus(status, stateNameView)
        SwipeRefreshHelper.init(swipeRefresh, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            val type: Int = adapter.getItemViewType(position)
            val nodelData = item as? BaseMultiItemBean<*>
            // Only view types 0 and 2 navigate; taps on any other type are ignored. The casts are
            // safe-casts, so an item of an unexpected class does nothing instead of crashing.
            when (type) {
                0 -> {
                    //门类
                    val entityDate = nodelData?.data as? LaborRosterOrganizationItem
                    entityDate?.let { data ->
                        if (data.type == 1) {
                            Router.with(mContext)
                                .host("labor")
                                .path("roster")
                                .putInt("STATUS", status)
                                .putString("KEY", data.orgId)
                                .forward()
                        } else {
                            Router.with(mContext)
                                .host("labor")
                                .path("roster/list")
                                .putInt("STATUS", status)
                                .putString("TITLE", data.orgName)
                                .putString("ID", data.orgId)
                                .putString("KEY", searchKey)
                                .forward()
                        }
                    }
                }
                2 -> {
                    val entityDate = nodelData?.data as? LaborRosterPersonItem
                    entityDate?.let { data ->
                        Router.with(mContext)
                            .host("labor")
                            .path("roster/info")
                            .putString("ID", data.laborId)
                            .putString("KEY", data.projectId)
                            .forward()
                    }
                }
            }
        }
        searchText.onClick {
            Router.with(mContext)
                .host("labor")
                .path("roster/search")
                .putString("KEY", searchKey)
                .forward()
        }
        approvalPendingView.rxClick {
            Router.with(mContext)
                .host("labor")
                .path("examine")
                .forward()
        }
        stateNameView.rxViewClick {
            optionsPicker.show(stateNameView)
        }
    }

    /**
     * Keeps status and the visible label in step. The index must be within the four titles.
     */
    private fun selectStatus(index: Int, textView: TextView) {
        status = index
        textView.text = tabTitles[index]
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // First resume: dataLoaded is false, so this loads with the progress indicator. Later
        // resumes reload quietly, and only for users holding this permission string; everyone else
        // keeps the data already shown. Because dataLoaded is set only in setData, a failed first
        // load is retried with progress on the next resume.
        if (dataLoaded && !userPermission.contains("20120302")) {
            return
        }
        loadData(!dataLoaded)
    }

    /**
     * Pull-to-refresh and picker changes use the default, so they show progress.
     */
    private fun loadData(showProgress: Boolean = true) {
        mPresenter.loadData(status, searchKey, showProgress)
    }

    override fun setCount(count: Int) {
        // The badge appears only on the top-level screen (no searchKey) with at least one pending
        // item and the permission. For example, a count of 0 hides it.
        approvalPendingView.visible {
            searchKey.isNullOrEmpty() && count > 0 && userPermission.contains("20120302")
        }
        // The text is updated even when the badge is hidden.
        approvalPendingView.text = getString(R.string.labor_index_approval_pending_count_format, count)
    }

    @SuppressLint("SetTextI18n")
    override fun setData(index: LaborRosterIndex) {
        countView.text = "总计 ${index.countMap?.total}人丨管理 ${index.countMap?.managerTotal}人丨劳务 ${index.countMap?.builderTotal}人"
        recyclerView.setListData(index.data, adapter, false)
        // Marks a successful load, which changes how later onResume calls behave.
        dataLoaded = true
    }

    override fun showProgress() {
        swipeRefresh.show()
    }

    override fun hideProgress() {
        swipeRefresh.hide()
    }

    override fun showError(code: Int, msg: String) {
        // The error code is not used; only the message goes to the list's error state.
        recyclerView.showListError(adapter, msg)
    }

}

/*
 * Shows a roster of organizations and people for access management, filtered by a status chosen in
 * a picker, with totals shown above the list. The selected status and the KEY extra go to the
 * presenter, which reports back through showProgress/hideProgress, setData or showError. Data
 * loads on the first resume, on every pull to refresh and after every picker selection. Tapping an
 * organization row either opens another copy of this screen for that organization or opens the
 * access list, and tapping a person row opens that person's roster detail.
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
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborAccessIndexContract
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.presenter.LaborAccessIndexPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterIndexAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 劳务管理-进出场管理-首页界面
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "accessIndex",
    desc = "劳务-进出场管理-首页界面"
)
class LaborAccessIndexActivity :
    Hilt_LaborAccessIndexActivity<LaborAccessIndexPresenter>(),
    LaborAccessIndexContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * May be null; it is passed to the presenter unchanged and forwarded as KEY when an
     * organization row opens the access list.
     */
    private val key by lazy { intent.getStringExtra("KEY") }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val stateNameView by lazy { findViewById<TextView>(R.id.stateName) }
    private val countView by lazy { findViewById<TextView>(R.id.tv_count) }
    /**
     * Defaults to 1 and is used as an index into statusNames, so it must be within 0..3; the
     * default 1 selects "在岗".
     */
    private val status by lazy { intent.getIntExtra("STATUS", 1) }
    private val adapter by lazy { LaborRosterIndexAdapter(null) }
    private val statusNames = mutableListOf("全部", "在岗", "离岗", "待岗")
    /**
     * Serves both as the picker position and as the status sent to the presenter, so status codes
     * equal list positions, with 0 meaning "全部".
     */
    private var currentStatus = 1
    /**
     * Built on first use, which is in initEventAndData; a selection stores the chosen index,
     * writes its name into the clicked view and reloads the list.
     */
    private val statusPicker by lazy {
        createOptionsPicker(null, statusNames, currentStatus) { options1, v ->
            applyStatus(options1, v as TextView)
            loadData()
        }
    }
    private var dataLoaded = false

    override fun getLayout(): Int {
        return R.layout.labor_activity_access_index
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // Must run before the picker is first touched on the next line, because the lazy
        // initializer reads currentStatus as its starting selection.
        currentStatus = status
        statusPicker.setPicker(statusNames)
        statusPicker.setSelectOptions(currentStatus)
        applyStatus(currentStatus, stateNameView)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
    }

    override fun initListeners() {
        // View type 0 holds an organization and type 2 a person; taps on any other type are
        // ignored.
        adapter.setOnItemClickListener { _, view, position ->
            adapter.getItem(position)?.let { multiItem ->
                val bean: BaseMultiItemBean<*>? = multiItem as? BaseMultiItemBean<*>
                when (adapter.getItemViewType(position)) {
                    0 -> {
                        val organizationItem: LaborRosterOrganizationItem? =
                            bean?.data as? LaborRosterOrganizationItem
                        if (null != organizationItem) {
                            // An organization of type 1 reopens this screen scoped to its orgId
                            // and keeps the current status; any other type opens the access list
                            // under this screen's own key.
                            if (organizationItem.type == 1) {
                                Router.with(mContext).host("labor")
                                    .path("accessIndex")
                                    .putInt("STATUS", currentStatus)
                                    .putString("KEY", organizationItem.orgId)
                                    .forward()
                            } else {
                                Router.with(mContext).host("labor")
                                    .path("accessList")
                                    .putInt("STATUS", currentStatus)
                                    .putString("TITLE", organizationItem.orgName)
                                    .putString("ID", organizationItem.orgId)
                                    .putString("KEY", key)
                                    .forward()
                            }
                        }
                    }
                    2 -> {
                        val personItem: LaborRosterPersonItem? = bean?.data as? LaborRosterPersonItem
                        if (null != personItem) {
                            // The person's projectId is sent as KEY, with STATE set to false.
                            Router.with(mContext)
                                .host("labor")
                                .path("roster/info")
                                .putString("ID", personItem.laborId)
                                .putString("KEY", personItem.projectId)
                                .putBoolean("STATE", false)
                                .forward()
                        }
                    }
                }
            }
        }

        stateNameView.rxViewClick {
            statusPicker.show(stateNameView)
        }
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    @SuppressLint("SetTextI18n")
    override fun setData(index: LaborRosterIndex) {
        // If countMap is null, each figure appears as the text "null".
        countView.text = "总计 ${index.countMap?.total}人丨管理 ${index.countMap?.managerTotal}人丨劳务 ${index.countMap?.builderTotal}人"
        recyclerView.setListData(index.data, adapter, false)
        // Set only on success, so after an error the next onResume loads again.
        dataLoaded = true
    }

    override fun onRefresh() {
        loadData()
    }

    /**
     * 当前列表状态赋值
     */
    private fun applyStatus(options1: Int, textView: TextView) {
        currentStatus = options1
        textView.text = statusNames[options1]
    }

    /**
     * 加载数据
     */
    private fun loadData(isLoading: Boolean = true) {
        // The list is filtered by currentStatus and scoped by key; isLoading is forwarded to the
        // presenter unchanged.
        mPresenter.loadData(currentStatus, key, isLoading)
    }

    override fun onResume() {
        super.onResume()
        /** 当前数据没有加载过，则进行加载 */
        if (dataLoaded) {
            /** 无需加载 */
        } else {
            loadData(true)
        }
    }

    override fun setCount(count: Int) {

    }
}

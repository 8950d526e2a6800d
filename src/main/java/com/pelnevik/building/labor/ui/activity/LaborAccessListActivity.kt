/*
 * Shows a paged list of organizations and labor personnel for one organization node, filtered by a
 * status chosen from a picker, and lets the user drill down or run batch status and contract
 * actions. Startup sets the status from the intent, and picking a status calls onRefresh, which
 * asks the presenter for data. The presenter answers through the View callbacks: setData,
 * setMoreData, showError, setLaborBlacklistInfo and setWarningConfig. Batch mode is shared through
 * modifyState and adapter.isModify. It can only start once warningConfig is loaded, and checked
 * people are then sent to the batch screen, whose OK result triggers a reload.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.GravityEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.createPositiveDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.isVisible
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborAccessListContract
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.pelnevik.building.labor.presenter.LaborAccessListPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterIndexAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.isConnected
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.rxViewClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("NotifyDataSetChanged")
@RouterAnno(
    host = "labor",
    path = "accessList",
    desc = "劳务-进出场管理-人员列表"
)
@AndroidEntryPoint
class LaborAccessListActivity :
    Hilt_LaborAccessListActivity<LaborAccessListPresenter>(),
    LaborAccessListContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private val approvalPendingView by lazy { findViewById<TextView>(R.id.approvalPending) }
    private val checkAllView by lazy { findViewById<AppCompatCheckedTextView>(R.id.tv_check_all) }
    private val bottomLayoutView by lazy { findViewById<LinearLayout>(R.id.bottomLayout) }

    private val multiOnDutyView by lazy { findViewById<TextView>(R.id.tv_multi_on_duty) }
    private val multiOnWaitView by lazy { findViewById<TextView>(R.id.tv_multi_on_wait) }
    private val multiOnLeaveView by lazy { findViewById<TextView>(R.id.tv_multi_on_leave) }
    private val multiContractView by lazy { findViewById<TextView>(R.id.tv_multi_contract) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val countView by lazy { findViewById<TextView>(R.id.tv_count) }
    private val stateNameView by lazy { findViewById<TextView>(R.id.stateName) }

    // 进出场管理界面配置
    private lateinit var warningConfig: LaborWarningConfig

    // 是否处于进出场管理状态
    private var modifyState = false
    private val adapter by lazy { LaborRosterIndexAdapter(null) }
    /**
     * These titles are indexed 0 to 3, and the chosen index is sent straight to the presenter as
     * the status filter, so reordering this list changes which status is requested.
     */
    private val tabTitles = mutableListOf("全部", "在岗", "离岗", "待岗")
    private val intentId by lazy { intent.getStringExtra("ID") }
    /**
     * Falls back to 1 when no STATUS extra is passed; it is also used as an index into tabTitles,
     * so it must lie between 0 and 3.
     */
    private val status by lazy { intent.getIntExtra("STATUS", 1) }//默认显示在岗
    private val title by lazy { intent.getStringExtra("TITLE") }
    /**
     * Passed unchanged into drill-down routes and blacklist requests; the batch-entry button can
     * only appear when it is null or empty.
     */
    private val key by lazy { intent.getStringExtra("KEY") }

    /**
     * The current status index, updated by selectStatusTab and forwarded to child organization
     * pages so that drilling down keeps the same filter.
     */
    private var tabIndex = 1
    /**
     * Built lazily with the tabIndex at the time of first use; initEventAndData assigns tabIndex
     * from the intent before touching it and then reselects the option explicitly.
     */
    private val statusPicker by lazy {
        createOptionsPicker(items = tabTitles, option = tabIndex) { selectTabIndex, v ->
            selectStatusTab(selectTabIndex, v as TextView)
        }
    }

    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }
    /**
     * Permission codes are read from the default MMKV store; an absent key gives the empty set,
     * which keeps the batch-entry button hidden.
     */
    private val userPermission by stringSet(mmkv, "kv_user_permissions", emptySet())

    override fun getLayout(): Int = R.layout.labor_activity_access_list

    /**
     * The first list load happens inside selectStatusTab through onRefresh, while
     * getWarningConfig(false) only stores the config and does not enter batch mode.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        recyclerView.noAnimation()

        countView.text = title
        // Shown only when there is no KEY extra and the stored permissions contain this code.
        approvalPendingView.visible { key.isNullOrEmpty() && userPermission.contains("20121902") }

        this.tabIndex = status
        statusPicker.apply {
            setPicker(tabTitles)
            setSelectOptions(status)
        }
        selectStatusTab(status, stateNameView)

        mPresenter.getWarningConfig(false)
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    override fun initListeners() {
        // Only view types 0 and 2 react to taps; rows of any other type are ignored.
        adapter.setOnItemClickListener { _, view, position ->
            when (adapter.getItemViewType(position)) {
                0 -> {
                    (adapter.getItem(position) as? BaseMultiItemBean<*>)?.data?.let {
                        // Opens this same screen one level deeper, with the organization id as ID
                        // and its name as TITLE.
                        if (it is LaborRosterOrganizationItem) {
                            Router.with(mContext).host("labor").path("accessList")
                                .putInt("STATUS", this@LaborAccessListActivity.tabIndex)
                                .putString("TITLE", it.orgName)
                                .putString("ID", it.orgId)
                                .putString("KEY", this@LaborAccessListActivity.key)
                                .forward()
                        }
                    }
                }

                2 -> {
                    (adapter.getItem(position) as? BaseMultiItemBean<*>)?.data?.let {
                        if (it is LaborRosterPersonItem) {
                            // In batch mode a tap toggles the person's check mark, redraws only
                            // that row and then recomputes the select-all box; outside batch mode
                            // it opens the person detail page.
                            if (adapter.isModify) {
                                it.isChecked = !it.isChecked
                                adapter.notifyItemChanged(position)
                                updateCheckAllState()
                            } else {
                                Router.with(mContext).host("labor").path("roster/info")
                                    .putString("ID", it.laborId)
                                    .putString("KEY", it.projectId)
                                    .putBoolean("STATE", false)
                                    .forward()
                            }
                        }
                    }
                }
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) as? BaseMultiItemBean<*>
            when (view.id) {
                R.id.iv_blacklist -> {
                    item?.data?.let {
                        it as? LaborRosterPersonItem
                    }?.let {
                        // The presenter answers through setLaborBlacklistInfo, which shows the
                        // dialog.
                        mPresenter.requestBlacklistDetail(it.laborId, key)
                    }
                }
            }
        }
        approvalPendingView.rxClick {
            // Entering batch mode needs at least one person row, but leaving it is always allowed,
            // which is why modifyState is checked first.
            if (!modifyState && adapter.data.count { it.data is LaborRosterPersonItem } == 0) {
                toast("当前组织节点下没有人员")
                return@rxClick
            }

            // Until the config arrives it is requested with the flag set to true, so
            // setWarningConfig switches into batch mode once it is stored; setModifyState reads
            // warningConfig, so batch mode must not start before then.
            if (!::warningConfig.isInitialized) {
                mPresenter.getWarningConfig(true)
            } else {
                toggleModify()
            }
        }
        checkAllView.rxClick {
            // 没有人员
            if (adapter.data.count { it.data is LaborRosterPersonItem } == 0) {
                return@rxClick
            }
            // 存在未勾选的人员时全选，否则全部取消
            val allMyPersonChecked = adapter.data.count {
                val item = it.data as? LaborRosterPersonItem
                item != null && !item.isChecked
            } > 0

            setAllChecked(allMyPersonChecked)
        }
        stateNameView.rxViewClick {
            statusPicker.show(stateNameView)
        }
        multiOnDutyView.rxClick { batchOperate(1) }
        // The codes follow the tab indexes: 1 is on duty, 2 is off duty and 3 is waiting; 4 falls
        // into the contract branch.
        multiOnWaitView.rxClick { batchOperate(3) }
        multiOnLeaveView.rxClick { batchOperate(2) }
        multiContractView.rxClick { batchOperate(4) }
    }

    // 进出场管理、用工协议
    private fun batchOperate(type: Int) {
        // Any type other than 1, 2 or 3 is treated as the contract operation.
        val typeText = when (type) {
            1 -> "批量在岗"
            2 -> "批量离岗"
            3 -> "批量待岗"
            else -> "劳动合同（用工协议）"
        }
        val count = adapter.data.count {
            it.data is LaborRosterPersonItem && (it.data as LaborRosterPersonItem).isChecked
        }
        if (count == 0) {
            toast("请选择进行${typeText}操作的人员")
            return
        }

        // Only checked person rows are kept, because rows that are not persons fail the safe cast
        // and count as unchecked.
        val checkedPeople = adapter.data.filter {
            val data = it.data as? LaborRosterPersonItem
            data?.isChecked ?: false
        }

        // 等待目标页面返回成功结果后刷新
        Router.with(mContext)
            .host("labor")
            .path("accessMultiManage")
            .requestCodeRandom()
            .putString("TITLE", typeText)
            .putParcelableArrayList("DATA", ArrayList(checkedPeople.map { it.data as LaborRosterPersonItem }.toMutableList()))
            .putInt("TYPE", type)
            .intentResultCodeMatchCall(Activity.RESULT_OK)
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                // 接收到返回数据后执行刷新操作
                onRefresh()
            }, {
                // 忽略错误
            })
    }

    /**
     * This is the single reload path, used by pull-to-refresh, status changes and successful batch
     * results.
     */
    override fun onRefresh() {
        mPresenter.loadData(tabIndex, intentId, key)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    /** 更新全选 checkbox 勾选状态 true：全部勾选 false: 未全部勾选 */
    private fun updateCheckAllState() {
        if (!checkAllView.isVisible) {
            // 不是操作状态时候 非显示全选
            return
        }
        if (adapter.data.isEmpty()) {
            checkAllView.isChecked = false
            return
        }
        // Rows that are not persons cast to null, and null == false is false, so only unchecked
        // people are counted; with two people and one checked the count is 1 and the box stays
        // clear.
        val uncheckCount = adapter.data.count {
            val data = it.data as? LaborRosterPersonItem
            data?.isChecked == false
        }
        checkAllView.isChecked = uncheckCount == 0
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    @SuppressLint("SetTextI18n")
    override fun setData(index: LaborRosterIndex) {
        // When currentOrganization is null, the template prints the word null in place of the
        // total.
        countView.text = "${title} ${index.currentOrganization?.total}人"
        recyclerView.setListData(index.data, adapter)
        // The select-all box is recomputed after each page because the set of rows has changed.
        updateCheckAllState()
    }

    override fun setMoreData(index: LaborRosterIndex) {
        recyclerView.setMoreData(index.data, adapter)
        updateCheckAllState()
    }

    override fun showError(code: Int, msg: String) {
        // An error on an empty list replaces it with a full-page layout chosen by connectivity;
        // when rows are already shown, only a toast appears and the loaded data stays.
        if (adapter.data.isEmpty()) {
            val layoutId = if (mContext.isConnected()) {
                // 已连接到网络
                R.layout.common_layout_service_error
            } else {
                // 未连接到网络
                R.layout.common_layout_net_error
            }
            adapter.setEmptyView(layoutId, recyclerView.parent as ViewGroup)
            recyclerView.adapter = adapter
        } else {
            toast(msg)
        }
    }

    override fun setLaborBlacklistInfo(showLoading: Boolean, info: LaborBlacklistItem?) {
        // The loading state is applied before the null check, so a call with null info only shows
        // or hides the loading indicator.
        if (showLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
        info ?: return
        val createTime = "拉黑时间：" + TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(info.recordDate)
        // A null or empty reason is shown as a placeholder meaning none.
        val reason = "拉黑原因：" + if (info.reason.isNullOrEmpty()) "无" else info.reason
        createPositiveDialog(
            "黑名单提示",
            "姓名：${info.name}\n\n${createTime}\n\n${reason}",
            GravityEnum.START
        ).show()
    }

    override fun setWarningConfig(warningConfig: LaborWarningConfig, toggleModifyState: Boolean) {
        this.warningConfig = warningConfig
        if (toggleModifyState) {
            toggleModify()
        }
    }

    /** 设置进出场管理、必要操作的状态 */
    override fun setModifyState(isModify: Boolean) {
        modifyState = isModify
        bottomLayoutView.visible { isModify }
        // The contract button appears only when the config lists no person types that must have a
        // contract attachment.
        multiContractView.visible { warningConfig.mustContractAttachmentWithPersonType.isEmpty() }

        // Leaving batch mode clears every person's check mark, so the next batch session starts
        // with nothing selected.
        if (!isModify) {
            // 取消选中
            adapter.data.filter { it.data is LaborRosterPersonItem }.forEach {
                val item = it.data as? LaborRosterPersonItem
                item?.isChecked = false
            }
            checkAllView.isChecked = false
        }
        adapter.isModify = isModify
        // A full refresh is used because isModify affects every row, not just the changed ones.
        adapter.notifyDataSetChanged()
    }

    // 切换编辑状态
    private fun toggleModify() {
        // modifyState is flipped here, and setModifyState then assigns the same value again
        // through updateModifyUi.
        modifyState = !modifyState
        updateModifyUi()
    }

    // 更新编辑状态UI
    private fun updateModifyUi() {
        approvalPendingView.text =
            getString(if (modifyState) R.string.labor_approval_pending_multi_cancel else R.string.labor_approval_pending_multi)
        // The select-all box and the status label swap visibility with the mode, so the filter
        // cannot be changed during batch selection.
        checkAllView.visible { modifyState }
        stateNameView.visible { !modifyState }
        setModifyState(modifyState)
    }

    /** 全选或全部取消选中 */
    private fun setAllChecked(isCheckAll: Boolean) {
        // After marking the rows, updateCheckAllState recomputes the box instead of setting it
        // directly, so it also stays consistent when the row set is empty.
        adapter.data.filter { it.data is LaborRosterPersonItem }.forEach {
            val item = it.data as? LaborRosterPersonItem
            item?.isChecked = isCheckAll
        }
        adapter.notifyDataSetChanged()
        updateCheckAllState()
    }

    private fun selectStatusTab(selectTabIndex: Int, v: TextView) {
        // The label and index are updated before the reload so that onRefresh sends the newly
        // chosen status; this is called for the initial status and for each picker choice.
        v.text = tabTitles[selectTabIndex]
        tabIndex = selectTabIndex
        onRefresh()
    }

}

/*
 * Shows a paged, pull-to-refresh list of labor-roster people for one of three list kinds chosen by
 * the TYPE argument. It sends row taps to the person detail screen, to a blacklist lookup or to a
 * batch agreement screen. Arguments read in onCreate go to the presenter's loadData on each
 * refresh, and the presenter answers through the View callbacks for data, more data, errors,
 * progress and blacklist info. For kind 5, setModifyState and setCheckState switch a selection
 * mode whose checked flags are stored on the row items themselves, and the batch button reads
 * those flags before routing. The adapter is built lazily, so the kind and the attendance flag
 * must be settled before the adapter is first used.
 */
package com.pelnevik.building.labor.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.GravityEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createPositiveDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentPersonContract
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.presenter.LaborPresentPersonPresenter
import com.pelnevik.building.labor.ui.adapter.LaborPresentPersonAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * Acts as its own refresh and load-more listener, so both gestures go straight to the presenter.
 */
@AndroidEntryPoint
class LaborPresentPersonFragment :
    Hilt_LaborPresentPersonFragment<LaborPresentPersonPresenter>(),
    LaborPresentPersonContract.View,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    // 列表类型：0-黑名单；5-在场人员；6-未考勤人员
    private var type = 0
    /**
     * Read from the KEY argument; Bundle.getInt returns 0 when the key is absent, so this is null
     * only when the fragment has no arguments at all.
     */
    private var key: Int?=null
    /**
     * Passed to the presenter both for list loading and for blacklist detail requests.
     */
    private var sourceId: String?=null
    /**
     * Filled into the no-attendance hint for kind 6; when null, the hint text without a role name
     * is used.
     */
    private var roleName: String?=null
    private var isModify: Boolean = false
    /**
     * Set to false for kind 6 in initEventAndData, before the adapter first reads it.
     */
    private var isShowAttendance: Boolean = true

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { mRootView.findViewById(R.id.swipeRefreshLayout) }
    private val recyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }
    private val errorHintView: TextView by lazy { mRootView.findViewById(R.id.tv_error_hint) }
    private val bottomLayout: ConstraintLayout by lazy { mRootView.findViewById(R.id.bottomLayout) }
    private val batchAgreementView: TextView by lazy { mRootView.findViewById(R.id.tv_batch_agreement) }

    /**
     * The lazy block copies type and isShowAttendance when the adapter is first accessed, which is
     * the RecyclerView setup in initEventAndData, so later changes to either field do not reach
     * the adapter.
     */
    private val adapter by lazy {
        LaborPresentPersonAdapter(null, type, false, isShowAttendance)
    }

    override fun getLayoutId(): Int = R.layout.labor_fragment_present_person

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when TYPE is missing, so a fragment without TYPE shows the blacklist
        // kind.
        type = arguments?.getInt("TYPE") ?: 0
        key = arguments?.getInt("KEY")
        sourceId = arguments?.getString("ID")
        roleName = arguments?.getString("DATA")
    }

    override fun initEventAndData() {
        if (6 == type) {
            isShowAttendance = false
            errorHintView.visible()
            if(roleName!=null){
                errorHintView.text=getString(R.string.labor_person_no_attendance_hint,roleName)
            }else{
                errorHintView.text=getString(R.string.labor_person_no_attendance_role_hint)
            }
        }
        // The batch label is set only for kind 5 when the stored main type is 1, and 1 is the
        // default when nothing is stored; in every other case the view keeps its layout text.
        val mainType = com.dortanor.base.core.ext.getInt("sp_main_type", 1)
        if (type ==  5&&mainType==1) {
            // For example, key 1 gives the entry label, while key null, 0 or 2 gives the departure
            // label, which is the same split that openMultiManage uses when it picks the agreement
            // type.
            if (key == null || key != 1) {
                batchAgreementView.text = getString(R.string.labor_present_multi_departure_agreement)
            } else {
                batchAgreementView.text = getString(R.string.labor_present_multi_entry_agreement)
            }
        }
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        recyclerView.noAnimation()
        // The first load goes through the same path as pull-to-refresh.
        onRefresh()
    }

    override fun onRefresh() {
        mPresenter.loadData(type, key, sourceId)
    }

    override fun initListeners() {
        // Only rows of view type 2 that carry a LaborRosterPersonItem react to taps; other rows
        // ignore them.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val laborItem = (quickAdapter.getItem(position) as? BaseMultiItemBean<*>)?.data
            if (2 == quickAdapter.getItemViewType(position)
                && laborItem is LaborRosterPersonItem
            ) {
                // 黑名单需要判断是否有laborId，无laborId时无法查看详情
                if (type == 0 && laborItem.laborId.isNullOrEmpty()) {
                    mContext.createPositiveDialog(
                        "提示",
                        "此黑名单人员来源于企业分享，暂时无法查看详情",
                        GravityEnum.START,
                        "确定"
                    ).show()
                    return@setOnItemClickListener
                }
                // 修改状态点击选择，非修改状态点击进入详情
                if (adapter.isModify) {
                    toggleItemChecked(laborItem, position)
                } else {
                    openRosterInfo(laborItem)
                }
            }
        }
        // The presenter's reply arrives later through setLaborBlacklistInfo, which opens the
        // dialog.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val laborItem = (quickAdapter.getItem(position) as? BaseMultiItemBean<*>)?.data
            when (view.id) {
                R.id.iv_blacklist -> {
                    if (laborItem is LaborRosterPersonItem) {
                        // 加载黑名单详情
                        mPresenter.requestBlacklistDetail(laborItem.laborId,sourceId)
                    }
                }
            }
        }

        // 批量申请进场协议或离场协议：1-进场；2-离场
        batchAgreementView.rxClick {
            // key 1 requests entry agreements (1), and any other key, including null, requests
            // departure agreements (2).
            val multiAgreementType = if (key == 1) {
                1
            } else {
                2
            }
            openMultiManage(multiAgreementType)
        }
    }

    override fun setData(index: LaborRosterIndex) {
        recyclerView.setListData(index.data,  adapter)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setCheckState(isChecked: Boolean) {
        // Only kind 5 supports select-all; other kinds ignore the call.
        when (type) {
            5 -> {
                for (item in adapter.data) {
                    // The loop skips items that are not a LaborRosterPersonItem.
                    val personItem = item.data as? LaborRosterPersonItem ?: continue
                    // Only rows whose isCurProject is true change; rows where it is false or null
                    // keep their current check state.
                    if (personItem.isCurProject == true) {
                        personItem.isChecked=isChecked
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setModifyState(isModify: Boolean) {
        when (type) {
            5 -> {
                this.isModify = isModify
                bottomLayout.visible { isModify }
                // Leaving selection mode clears every check, so a later batch action does not pick
                // up stale selections.
                if (!isModify) {
                    adapter.data.forEach {
                        (it.data as? LaborRosterPersonItem)?.isChecked = false
                    }
                }
                adapter.isModify = isModify
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    /**
     * The error is shown inside the list rather than as a separate view.
     */
    override fun showError(code: Int, msg: String) = recyclerView.showListError(adapter, msg)

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun setMoreData(index: LaborRosterIndex) {
        recyclerView.setMoreData(index.data, adapter, true)
    }

    /**
     * The loading overlay follows the flag, and the dialog opens only when info is non-null, so a
     * call with null only switches the overlay.
     */
    override fun setLaborBlacklistInfo(showLoading: Boolean, info: LaborBlacklistItem?) {
        if (showLoading) {
            mActivity.showLoading()
        } else {
            mActivity.dismissLoading()
        }

        info?.let { showBlacklistDialog(it) }
    }

    // 批量协议跳转修改页面
    private fun openMultiManage(multiType: Int) {
        // Collects the checked rows in adapter order; if none are checked, a toast is shown and no
        // navigation happens.
        val selectedDataList = mutableListOf<LaborRosterPersonItem>()
        adapter.data.forEach { item ->
            (item.data as? LaborRosterPersonItem)?.takeIf { it.isChecked }?.apply {
                selectedDataList.add(this)
            }
        }
        if (selectedDataList.isEmpty()) {
            toast(R.string.labor_present_multi_agreement_person_empty_hint)
            return
        }
        val title = if (multiType == 1) {
            getString(R.string.labor_present_multi_entry_agreement)
        } else {
            getString(R.string.labor_present_multi_departure_agreement)
        }
        // Sends a copy of the selection as an ArrayList, along with the title and the agreement
        // type.
        Router.with(mContext)
            .host("labor")
            .path("presentMultiManage")
            .putString("TITLE", title)
            .putParcelableArrayList("DATA", ArrayList(selectedDataList))
            .putInt("TYPE", multiType)
            .forward()
    }

    // 人员详情
    private fun openRosterInfo(dataItem: LaborRosterPersonItem) {
        // The detail screen receives the list kind as TYPE, along with the person's laborId and
        // projectId.
        Router.with(mContext)
            .host("labor")
            .path("roster/info")
            .putString("ID", dataItem.laborId)
            .putString("KEY", dataItem.projectId)
            .putInt("TYPE", type)
            .forward()
    }

    private fun toggleItemChecked(dataItem: LaborRosterPersonItem, position: Int) {
        // Does nothing outside kind 5; rows with isCurProject false are refused with a toast, and
        // otherwise the flag flips and only that row is redrawn.
        if (type != 5) return
        if (dataItem.isCurProject == false) {
            toast("子项目人员不支持补充协议操作")
            return
        }
        dataItem.isChecked = !dataItem.isChecked
        adapter.notifyItemChanged(position)
    }

    private fun showBlacklistDialog(data: LaborBlacklistItem) {
        // Builds name, blacklist date and reason as three blocks separated by blank lines; the
        // date uses the slanting date format, and a null or empty reason is replaced by a
        // placeholder word.
        val message = StringBuffer().apply {
            append("姓名：")
            append(data.name)
            append("\n\n")
            append("拉黑时间：")
            append(TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(data.recordDate))
            append("\n\n")
            append("拉黑原因：")
            if (data.reason.isNullOrEmpty()) {
                append("无")
            } else {
                append(data.reason)
            }
        }.toString()
        mContext.createPositiveDialog(
            "黑名单提示",
            message,
            GravityEnum.START
        ).show()
    }
}

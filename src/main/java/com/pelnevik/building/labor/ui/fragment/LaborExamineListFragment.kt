/*
 * Shows a paged, pull-to-refresh list of labor review items that the presenter loads for the
 * `type` read from the fragment arguments, and lets the user approve or reject checked items in
 * bulk. onCreate stores `type` before initEventAndData wires the list helpers and asks for the
 * first page, and the presenter answers through setData, setMoreData, showError and the progress
 * callbacks. Selection lives on each item's own isChecked flag, which row clicks, setCheckState
 * and setModifyState change before redrawing the adapter. submitExamine turns the checked items
 * into one request: approval goes straight to the presenter, while rejection opens another screen
 * with that request.
 */
package com.pelnevik.building.labor.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.showPopAutoDismiss
import com.pelnevik.building.common.ext.isEllipsis
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborExamineContract
import com.pelnevik.building.labor.data.api.ApiExamineMulti
import com.pelnevik.building.labor.data.api.ExamineItem
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.pelnevik.building.labor.presenter.LaborExaminePresenter
import com.pelnevik.building.labor.ui.adapter.LaborExamineAdapter
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

/**
 * 劳务审核列表
 */
@AndroidEntryPoint
class LaborExamineListFragment : Hilt_LaborExamineListFragment<LaborExaminePresenter>(), LaborExamineContract.View,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * The same size is handed to setListData and setMoreData, so the first page and every
         * later page use one page size.
         */
        const val PAGE_SIZE = 50
    }

    /**
     * Replaced in onCreate: it becomes 1 only when there is no arguments bundle at all, while a
     * bundle without "TYPE" yields 0 from getInt.
     */
    private var type: Int = 0
    private var modify = false

    /**
     * These lazy properties look up their views in mRootView on first access, so nothing may touch
     * them before the root view exists.
     */
    private val adapter: LaborExamineAdapter by lazy { createAdapter() }

    private val recyclerView: androidx.recyclerview.widget.RecyclerView by lazy { findRecyclerView() }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findSwipeRefreshLayout() }

    private val bottomLayout: ConstraintLayout by lazy { findBottomLayout() }

    private val agreeView: TextView by lazy { findAgreeView() }

    private val refuseView: TextView by lazy { findRefuseView() }

    override fun getLayoutId(): Int = R.layout.labor_fragment_examine_list

    override fun initEventAndData() {
        // The refresh and recycler helpers are set up before loadData so that the first result
        // already has an attached adapter and listeners.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        recyclerView.noAnimation()
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("TYPE") ?: 1
    }

    override fun initListeners() {
        // Outside modify mode a row tap opens the detail screen; in modify mode the same tap only
        // flips that row's selection.
        adapter.setOnItemClickListener { adapter, _, position ->
            val it = adapter.getItem(position) as LaborExamineInfo
            if (!this.adapter.isModify()) {
                navigateToDetail(it)
            } else toggleChecked(it, position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val it = adapter.getItem(position) as LaborExamineInfo
            when (view.id) {
                // Both possible actions are passed to isEllipsis, a popup of the view and
                // navigation to the detail, and that extension decides which one runs for this
                // TextView.
                R.id.tv_organization, R.id.tv_work_type -> {
                    (adapter.getViewByPosition(position, view.id) as TextView).let { vs ->
                        vs.isEllipsis(
                            { vs.showPopAutoDismiss() },
                            { navigateToDetail(it) })
                    }
                }
                R.id.iv_cb -> toggleChecked(it, position)
            }
        }

        // Both buttons build the request from the current selection; they differ only in the agree
        // flag.
        agreeView.rxClick { submitExamine(true) }
        refuseView.rxClick { submitExamine(false) }
    }

    private fun navigateToDetail(item: LaborExamineInfo) {
        // The detail route gets the item's laborId and its type, or -1 when the item has no type.
        Router.with(mContext).host("labor").path("examineDetail")
            .putString("ID", item.laborId)
            .putInt("TYPE", item.type ?: -1)
            .forward()
    }

    private fun toggleChecked(item: LaborExamineInfo, position: Int) {
        // Only the tapped row is redrawn, because just one item's flag changed.
        item.isChecked = !item.isChecked
        adapter.notifyItemChanged(position)
    }

    override fun setData(list: List<LaborExamineInfo>?) {
        recyclerView.setListData(list,
            adapter,
            pageSize = PAGE_SIZE
        )
    }

    override fun setMoreData(list: List<LaborExamineInfo>?) {
        recyclerView.setMoreData(list, adapter, pageSize = PAGE_SIZE)
    }

    override fun showError(code: Int, msg: String) {
        // For code 10003 the message is toasted and the shared event is posted, and the list keeps
        // its current content instead of switching to the error state.
        if (code == 10003) {
            toastAndNotify(msg)
            return
        }
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMoreRequested() {
        // The presenter keeps the paging position, so the fragment only forwards the request.
        mPresenter.getMoreData()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setModifyState(isModify: Boolean) {
        // Only type 1 reacts to modify mode; for other types this call does nothing. Leaving
        // modify mode clears every check, so no earlier selection returns when the mode is
        // switched on again.
        if (this.type == 1) {
            modify = isModify
            bottomLayout.visible { isModify }
            if (!isModify) {
                adapter.data.forEach {
                    it.isChecked = false
                }
            }
            adapter.setModify(isModify)
            adapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setCheckState(isChecked: Boolean) {
        // Applies to every loaded item, including rows that are off screen, and then redraws the
        // whole list.
        adapter.data.forEach {
            it.isChecked = isChecked
        }
        adapter.notifyDataSetChanged()
    }

    override fun onEditSuccessEvent() {
        // After an edit the list reloads from the first page for the same type.
        loadData()
    }

    override fun examineResult() {
        toastAndNotify(getString(R.string.labor_examine_detail_deal_success))
    }

    private fun toastAndNotify(msg: String) {
        toast(msg)
        // Every toast sent through here is followed by a BaseEvent with id 8001 and a null payload
        // on RxBus.
        RxBus.post(BaseEvent<Any>(8001L, null))
    }

    private fun loadData() {
        mPresenter.getData(type)
    }

    private fun submitExamine(isAgree: Boolean) {
        // For example, five loaded items with two checked give two ExamineItems that carry each
        // item's laborId and type.
        val list = adapter.data.filter { it.isChecked }
            .map { ExamineItem(uuid = it.laborId, type = it.type) }
        if (list.isEmpty()) {
            toast("请选择需要处理的选项！")
            return
        }
        // status is 3 for agree and 2 for refuse.
        val examineMulti = ApiExamineMulti(list.toMutableList(), status = if (isAgree) 3 else 2)
        // An approval is sent at once. A rejection is not sent from here; the request with status
        // 2 is forwarded as a parcelable to the examineReject screen.
        if (isAgree) mPresenter.examineMulti(examineMulti) else {
            Router.with(mContext).host("labor").path("examineReject")
                .putParcelable("BEAN", examineMulti)
                .forward()
        }
    }

    /**
     * The adapter starts with no data and is filled by setData.
     */
    private fun createAdapter(): LaborExamineAdapter = LaborExamineAdapter(null)

    private fun findRecyclerView(): androidx.recyclerview.widget.RecyclerView = mRootView.findViewById(R.id.recyclerView)

    private fun findSwipeRefreshLayout(): SwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefreshLayout)

    private fun findRefuseView(): TextView = mRootView.findViewById(R.id.mRefuse)

    private fun findBottomLayout(): ConstraintLayout = mRootView.findViewById(R.id.bottomLayout)

    private fun findAgreeView(): TextView = mRootView.findViewById(R.id.mAgree)
}

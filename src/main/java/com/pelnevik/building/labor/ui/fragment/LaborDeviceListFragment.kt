/*
 * Shows a paged list of devices of one type, taken from the "TYPE" argument. The presenter loads
 * the list, swipe-to-refresh reloads it, and scrolling to the end asks for more. A tap opens the
 * detail screen for that device. A long press asks for confirmation and then sends a delete
 * request tagged with a fresh token. That token maps back to the device uuid in pendingDeletes.
 * When the presenter calls deleteSuccess with the token, the row is removed and an event is posted
 * on RxBus.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createIntent
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborDeviceListContract
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem
import com.pelnevik.building.labor.presenter.LaborDeviceListPresenter
import com.pelnevik.building.labor.ui.activity.LaborDeviceDetailActivity
import com.pelnevik.building.labor.ui.adapter.LaborDeviceAdapter
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设备列表
 */
@AndroidEntryPoint
class LaborDeviceListFragment : Hilt_LaborDeviceListFragment<LaborDeviceListPresenter>(), LaborDeviceListContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set once in onCreate and then used for every load, every detail intent and every delete
     * request.
     */
    private var deviceType: Int = 1001 // 1001 人脸设备 | 1002 实名制大屏 | 1003 教育培训箱

    /**
     * The views are looked up lazily from mRootView, so none of these may be read before the root
     * view exists. initEventAndData is where they are first used.
     */
    private val adapter: LaborDeviceAdapter by lazy { createAdapter() }
    private val recyclerView: RecyclerView by lazy { findRecyclerView() }
    private val refreshLayout: SwipeRefreshLayout by lazy { findRefreshLayout() }

    override fun getLayoutId(): Int = R.layout.labor_fragment_device_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The 1001 fallback applies only when there are no arguments at all. If arguments exist
        // but lack "TYPE", Bundle.getInt returns 0.
        deviceType = arguments?.getInt("TYPE") ?: 1001
    }

    override fun initEventAndData() {
        // This binds onRefresh and onLoadMoreRequested to the views, then starts the first load
        // for deviceType.
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        mPresenter.loadData(deviceType)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        adapter.setOnItemLongClickListener { adapter, view, position -> onItemLongClick(adapter, view, position) }
    }

    override fun onRefresh() {
        // A refresh repeats the initial load with the same type, so the whole list comes back from
        // loadData.
        mPresenter.loadData(deviceType)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast relies on the adapter holding only LaborDeviceItem rows.
        val item = adapter.getItem(position) as LaborDeviceItem
        mContext.startActivity(
            mContext.createIntent(
                LaborDeviceDetailActivity::class.java,
                "TYPE" to deviceType,
                "ID" to item.uuid
            )
        )
    }

    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val item = adapter.getItem(position) as LaborDeviceItem
        showDeleteDialog(item.uuid, position)
        // Returning true reports the long press as handled.
        return true
    }

    private fun showDeleteDialog(id: String?, position: Int) {
        // A row with a null uuid opens no dialog, so it can't be deleted.
        id?.let {
            // This only chooses the name shown in the prompt; any type other than 1001 to 1003
            // shows the generic word.
            val deviceName = when (deviceType) {
                1001 -> "人脸设备"
                1002 -> "实名制大屏"
                1003 -> "教育培训箱"
                else -> "设备"
            }
            mContext.createDialog(
                title = getString(R.string.common_dialog_title),
                content = "是否确定删除当前" + deviceName,
                positiveText = getString(R.string.common_ensure),
                negativeText = getString(R.string.common_cancel),
                onPositive = { confirmDelete(position, it) }).show()
        }
    }

    /**
     * Tokens count up from 0, so each confirmation gets its own. For example, the first delete
     * gets 0 and the next gets 1, even for the same device.
     */
    private var nextDeleteToken = 0
    /**
     * Maps each token to the uuid it deletes, until deleteSuccess takes it out.
     */
    private val pendingDeletes = mutableMapOf<Int, String>()

    private fun confirmDelete(position: Int, id: String) {
        val token = nextDeleteToken++
        pendingDeletes[token] = id
        mPresenter.deleteDevice(deviceType, token, id)
    }

    /**
     * position is the token handed out when the delete was confirmed and carried through the
     * presenter; the row is looked up by its uuid, since the list may have changed meanwhile.
     * After the last row goes, an empty list is passed to setData so the empty-list display is
     * applied. Then event 7001 with no payload is posted on RxBus.
     */
    override fun deleteSuccess(position: Int) {
        // Taking the entry out means each token is acted on once. An unknown or repeated token
        // does nothing and posts no event.
        val id = pendingDeletes.remove(position) ?: return
        val index = adapter.data.indexOfFirst { it.uuid == id }
        // The row may already be gone, for example after a refresh; then nothing is removed and no
        // event is posted.
        if (index < 0) return
        adapter.data.removeAt(index)
        adapter.notifyItemRemoved(index)
        if (adapter.data.size == 0) {
            adapter.data.clear()
            setData(ArrayList())
        }
        RxBus.post(BaseEvent(7001L, null))
    }

    override fun showProgress() = refreshLayout.show()

    override fun hideProgress() = refreshLayout.hide()

    override fun showError(code: Int, msg: String) = showListError(recyclerView, adapter, msg)

    override fun setData(list: List<LaborDeviceItem>?) = recyclerView.setListData(list, adapter)

    override fun setMoreData(list: List<LaborDeviceItem>?) = recyclerView.setMoreData(list, adapter)

    private fun createAdapter(): LaborDeviceAdapter = LaborDeviceAdapter(null)

    /**
     * mRootView must already be inflated when this first runs.
     */
    private fun findRecyclerView(): RecyclerView = mRootView.findViewById(R.id.recyclerView)

    private fun findRefreshLayout(): SwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefreshLayout)

}

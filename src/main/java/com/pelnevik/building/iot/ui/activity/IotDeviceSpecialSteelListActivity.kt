/*
 * Lists the wire ropes of one device, given by the ID extra, with pull-to-refresh and per-row edit
 * and delete actions. onRefresh asks the presenter for the rows, which come back through setDate
 * or setMoreDate and are written into steelAdapter, while showProgress and hideProgress drive the
 * refresh spinner. The add menu item and each row's edit action open the steel editor screen by
 * route. A delete is confirmed in a dialog, tagged with a token kept in pendingDeletes, and
 * completed in deleteSuccess once the presenter reports back with that token.
 */
package com.pelnevik.building.iot.ui.activity

import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.DeviceSpecialSteelListContract
import com.pelnevik.building.iot.data.protocol.WireRopeItem
import com.pelnevik.building.iot.presenter.DeviceSpecialSteelListPresenter
import com.pelnevik.building.iot.ui.adapter.DeviceSteelAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(host = "iot", path = "device/special/steelManage", desc = "物联-设备-卸料平台-钢缆管理")
class IotDeviceSpecialSteelListActivity: Hilt_IotDeviceSpecialSteelListActivity<DeviceSpecialSteelListPresenter>(),
    DeviceSpecialSteelListContract.View,
    SwipeRefreshLayout.OnRefreshListener {
    
    private val deviceId by lazy {
        intent.getStringExtra("ID")
    }
    
    private val steelAdapter by lazy {
        DeviceSteelAdapter(null)
    }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    private val refreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }
    
    /**
     * Each confirmed delete takes the current value and then increments it, giving 0, 1, 2 and so
     * on, so two pending deletes never share a key.
     */
    private var nextDeleteToken = 0
    /**
     * Maps each outstanding token to the item it deletes. Entries are added in confirmDelete's
     * positive callback and removed in deleteSuccess.
     */
    private val pendingDeletes = mutableMapOf<Int, WireRopeItem>()
    
    /**
     * The position is the token handed out when the delete was confirmed; the row is looked up by
     * its item, since the list may have changed meanwhile. Removing the last row hands
     * an empty list to setDate, so the list is set through setListData rather than left blank.
     */
    override fun deleteSuccess(position: Int) {
        // Because the entry is taken out of the map, a second success for the same token, or an
        // unknown token, returns without touching the list.
        val item = pendingDeletes.remove(position) ?: return
        // indexOf compares with equals and gives -1 when the row is no longer in the adapter, for
        // example after a refresh replaced the data; in that case nothing is removed.
        val index = steelAdapter.data.indexOf(item)
        if (index >= 0) {
            steelAdapter.remove(index)
        }
        if (steelAdapter.data.size == 0) {
            setDate(arrayListOf())
        }
    }
    
    override fun getLayout(): Int {
        return R.layout.iot_activity_device_special_steel_list
    }
    
    override fun hideProgress() {
        refreshLayout.hide()
    }
    
    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, steelAdapter)
        
        // The adapter starts with four default-constructed items before the first request for the
        // device's rows goes out.
        steelAdapter.setNewData(mutableListOf(
            WireRopeItem(),
            WireRopeItem(),
            WireRopeItem(),
            WireRopeItem(),
        ))
        onRefresh()
    }
    
    override fun initListeners() {
        steelAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as WireRopeItem? ?: return@setOnItemChildClickListener
            when(view.id) {
                R.id.tv_delete -> {
                    confirmDelete(item, position)
                }
                R.id.tv_edit -> {
                    openEditor(item)
                }
            }
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_device_index, menu)
        return true
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_add -> {
                // TYPE 0 puts the editor in add mode, and ID tells it which device the new rope
                // belongs to.
                Router.with(mContext).host("iot").path("device/special/steel")
                    .putString("ID", deviceId).putInt("TYPE", 0).forward()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    
    private fun openEditor(item: WireRopeItem) {
        // TYPE 1 puts the editor in edit mode. No ID is passed because the editor takes the device
        // id from the parcelled item.
        Router.with(mContext).host("iot").path("device/special/steel")
            .putParcelable("DATA", item).putInt("TYPE", 1).forward()
    }
    
    override fun onRefresh() {
        // deviceId is null if the ID extra was missing, and it is passed to the presenter as it
        // is.
        mPresenter.requestDate(deviceId)
    }
    
    override fun setDate(list: List<WireRopeItem>) {
        recyclerView.setListData(list, steelAdapter)
    }
    
    override fun setMoreDate(list: List<WireRopeItem>) {
        recyclerView.setMoreData(list, steelAdapter)
    }
    
    override fun showError(code: Int, msg: String) {
        // Errors are shown inside the list area through the adapter rather than as a toast.
        recyclerView.showListError(steelAdapter, msg)
    }
    
    override fun showProgress() {
        refreshLayout.show()
    }
    
    /**
     * The dialog callback captures the item itself, so the request targets that rope even if the
     * rows move before the user confirms.
     */
    private fun confirmDelete(item: WireRopeItem, position: Int) {
        // The delete request only goes out after the positive button. A token for the item is
        // forwarded so deleteSuccess can remove that row.
        createDialog(
            content = "确认是否删除该钢缆？",
            positiveText = "继续",
            negativeText = "取消",
            onPositive = {
                val token = nextDeleteToken++
                pendingDeletes[token] = item
                mPresenter.deleteWireRope(item.deviceId, token)
            }).show()
    }
    
}

/*
 * Lists a device's running records, reached with only a device id under "ID". The first page comes
 * from onRefresh, which runs once at start and again on each pull and asks the presenter for that
 * id with a fixed type of 4. The adapter's load-more callback then asks for further pages with no
 * arguments, so paging continues from whatever the presenter kept from loadData. Pages arrive
 * through setData or setMoreData, and errors are shown inside the list instead of as a toast.
 */
package com.pelnevik.building.iot.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.iot.R
import com.pelnevik.building.iot.contract.CheckRunningDataContract
import com.pelnevik.building.iot.data.protocol.CheckRunningIndex
import com.pelnevik.building.iot.presenter.CheckRunningDataPresenter
import com.pelnevik.building.iot.ui.adapter.CheckRunningDataAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(host = "iot", path = "check/lifterRunning", desc = "物联-监测-今日运行数据界面")
@AndroidEntryPoint
class IotCheckLifterRunningActivity : Hilt_IotCheckLifterRunningActivity<CheckRunningDataPresenter>(),
    CheckRunningDataContract.View,
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    private val deviceId: String? by lazy { intent.getStringExtra("ID") }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val totalWeight: TextView by lazy { findViewById(R.id.tv_total_weight) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    /**
     * Created empty; rows come only from setListData and setMoreData.
     */
    private val adapter: CheckRunningDataAdapter by lazy { CheckRunningDataAdapter(null) }

    override fun getLayout(): Int {
        return R.layout.iot_activity_check_lifter_running
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        // Binds the adapter to the list and registers this activity for load-more requests.
        RecyclerViewHelper.initRecyclerViewV(
            mContext,
            recyclerView,
            adapter,
            this@IotCheckLifterRunningActivity
        )
        onRefresh()
    }

    override fun initListeners() {
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onRefresh() {
        mPresenter.loadData(deviceId, 4)
    }

    @SuppressLint("SetTextI18n")
    override fun setData(d: CheckRunningIndex) {
        // A null total shows as "-m".
        totalWeight.text = (d.totalHangWeight ?: "-") + "m"
        d.timeList?.forEach {
            // Rewrites each row's value in place before binding, so "12" becomes "运行12m" and null
            // becomes "运行-m"; the adapter then shows the rewritten text.
            it.hangWeight = "运行" + (it.hangWeight ?: "-") + "m"
        }
        recyclerView.setListData(d.timeList, adapter)
    }

    override fun setMoreData(d: CheckRunningIndex) {
        // Appended pages get the same in-place rewrite as the first page, so all rows read alike.
        d.timeList?.forEach {
            it.hangWeight = "运行" + (it.hangWeight ?: "-") + "m"
        }
        recyclerView.setMoreData(d.timeList, adapter)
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
}

/*
 * Lists the qualification certificates of the roster given by the "ID" extra, with pull-to-refresh
 * and paged loading through the presenter. The first page is requested on start and on each
 * refresh, and further pages come from the adapter's load-more callback. The presenter answers
 * through setData, setMoreData or showError, and its progress callbacks drive the swipe spinner.
 * Tapping a row converts it to the detail screen's parcel type and routes there.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRosterCertificateListContract
import com.pelnevik.building.labor.data.protocol.LaborRosterCertificateItem
import com.pelnevik.building.labor.presenter.LaborRosterCertificateListPresenter
import com.pelnevik.building.labor.ui.adapter.LaborRosterCertificateAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 劳务-资格证书-列表界面
 */
@AndroidEntryPoint
@RouterAnno(desc = "劳务-资格证书-列表界面", host = "labor", path = "credentialsList")
class LaborCredentialsListActivity : Hilt_LaborCredentialsListActivity<LaborRosterCertificateListPresenter>(), LaborRosterCertificateListContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private val listView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val adapter: LaborRosterCertificateAdapter by lazy { LaborRosterCertificateAdapter(null) }
    /**
     * With no ID extra, neither the initial load nor a refresh asks the presenter for data.
     */
    private val rosterId: String? by lazy { intent.getStringExtra("ID") }


    override fun getLayout(): Int = R.layout.labor_activity_credentials_list

    override fun initEventAndData() {
        //设置下拉刷管理
        SwipeRefreshHelper.init(refreshLayout, this)
        //设置RecyclerView管理
        RecyclerViewHelper.initRecyclerViewV(mContext, listView, adapter, this)
        rosterId?.let {
            mPresenter.loadData(it)
        }
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            openCredentialsDetail(adapter, view, position)
        }
    }

    /**
     * 打开资格证书详细界面
     */
    private fun openCredentialsDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The detail page reads "DATA" as a LaborCredentialsItem, so the list's item is converted.
        val item = adapter.getItem(position) as LaborRosterCertificateItem
        Router.with(mContext)
                .host("labor")
                .path("credentialsDetail")
                .putParcelable("DATA", com.pelnevik.building.labor.data.protocol.LaborCredentialsItem(name = item.certificateName, images = listOfNotNull(item.thumb),
                    issuedAt = item.certificateIssueTime, expiredAt = item.expiryTime, isPermanent = item.isPermanentEffective == 1))
                .forward()
    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        rosterId?.let {
            mPresenter.loadData(it)
        }
    }

    /**
     * 加载更多
     */
    override fun onLoadMoreRequested() {
        // Takes no roster id; only loadData receives it.
        mPresenter.loadMoreData()
    }

    override fun setData(list: List<LaborRosterCertificateItem>) {
        // Replaces the list with the first page, whereas setMoreData below appends.
        listView.setListData(list, adapter)
    }

    override fun setMoreData(list: List<LaborRosterCertificateItem>) {
        listView.setMoreData(list, adapter)
    }

    override fun showError(code: Int, msg: String) {
        // Errors are shown inside the list through the adapter rather than as a toast.
        listView.showListError(adapter, msg)
    }

    /**
     * Presenter progress toggles the swipe spinner, so a refresh stops spinning only when
     * hideProgress is called.
     */
    override fun showProgress() = SwipeRefreshHelper.controlRefresh(refreshLayout, true)

    override fun hideProgress() = SwipeRefreshHelper.controlRefresh(refreshLayout, false)
}

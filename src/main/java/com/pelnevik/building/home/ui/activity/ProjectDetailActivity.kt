/*
 * Lists a project's detail items with pull-to-refresh and opens the map screen for items that
 * carry coordinates. The activity implements the contract's View: showProgress and hideProgress
 * toggle the refresh spinner, setData fills the list, and showError puts the message into the
 * list's error state. The presenter's loadData is called once at start and again on every pull.
 * Clicking an item routes to home/mapLocation, passing its content, latitude and longitude under
 * TITLE, KEY and DATA, the keys MapLocationActivity reads.
 */
package com.pelnevik.building.home.ui.activity

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.ProjectDetailContract
import com.pelnevik.building.home.data.protocol.ProjectDetail
import com.pelnevik.building.home.data.protocol.ProjectDetailItem
import com.pelnevik.building.home.presenter.ProjectDetailPresenter
import com.pelnevik.building.home.ui.adapter.ProjectDetailAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.support.CallbackAdapter

import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
    host = "home",
    path = "projectDetail",
    desc = "首页-项目看板界面",
)
@AndroidEntryPoint
class ProjectDetailActivity : Hilt_ProjectDetailActivity<ProjectDetailPresenter>(), ProjectDetailContract.View,
    SwipeRefreshLayout.OnRefreshListener {
    private val refreshLayout by lazy { findRefreshLayout() }
    private val recyclerView by lazy { findRecyclerView() }
    /**
     * Built with no data; rows come only from setData.
     */
    private val adapter by lazy { createAdapter() }
    override fun getLayout(): Int = R.layout.home_activity_project_detail

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // Registers this activity as the refresh listener, so a pull gesture reaches onRefresh.
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        mPresenter.loadData()
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    override fun onRefresh() {
        mPresenter.loadData()
    }

    override fun setData(detail: ProjectDetail) {
        // Replaces the list contents with detail.list.
        recyclerView.setListData(detail.list, adapter, false)
    }

    /**
     * Only msg is shown, inside the list's error view rather than as a toast.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every row is a ProjectDetailItem. Items with a null or empty latitude
        // or longitude do nothing when clicked.
        val item = adapter.getItem(position) as ProjectDetailItem
        if (item.latitude.isNullOrEmpty() || item.longitude.isNullOrEmpty()) return
        // KEY carries latitude and DATA carries longitude, matching how the map screen parses
        // them.
        Router.with(mContext)
            .host("home")
            .path("mapLocation")
            .putString("TITLE", item.content)
            .putString("KEY", item.latitude)
            .putString("DATA", item.longitude)
            .navigate(object : CallbackAdapter() {
                override fun onError(errorResult: RouterErrorResult) {
                    // Falls back to a fixed failure text when the routing error has no message.
                    this@ProjectDetailActivity.mContext.toast(errorResult.error.message ?: "跳转失败")
                }
            })
    }

    /**
     * The null argument starts the adapter empty until setData fills it.
     */
    private fun createAdapter() = ProjectDetailAdapter(null)

    private fun findRecyclerView() = findViewById<RecyclerView>(R.id.recyclerView)

    private fun findRefreshLayout() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
}

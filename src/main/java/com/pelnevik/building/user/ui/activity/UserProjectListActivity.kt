/*
 * Shows the user's projects in a pull-to-refresh list and routes a tapped project either to the
 * user date screen or to the labor attendance record screen. Loading starts on creation and on
 * every pull-down through the presenter's loadData. The contract's View callbacks showProgress,
 * hideProgress, showError and setData drive the refresh spinner and the list. The TYPE extra
 * chosen by the caller decides the route target.
 */
package com.pelnevik.building.user.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.UserProjectListContract
import com.pelnevik.building.user.data.protocol.UserProjectInfo
import com.pelnevik.building.user.presenter.UserProjectListPresenter
import com.pelnevik.building.user.ui.adapter.UserProjectAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 项目列表界面
 */
@RouterAnno(host = "user", path = "project", desc = "用户-项目列表界面")
@AndroidEntryPoint
class UserProjectListActivity : Hilt_UserProjectListActivity<UserProjectListPresenter>(), UserProjectListContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * 列表视图
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * 下拉刷新
     */
    private val swipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    /**
     * Starts with no data; setData fills it with UserProjectInfo rows, which the click handler
     * casts back.
     */
    private val adapter by lazy { UserProjectAdapter(null) }

    /**
     * 类型
     * <p>1011 为用户模块，否则为劳务模块</p>
     */
    private val type by lazy { intent.getIntExtra("TYPE", 1011) }

    override fun getLayout(): Int {
        return R.layout.user_activity_project_list
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        mPresenter.loadData()
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val value = baseAdapter.getItem(position) as UserProjectInfo
            // Example: TYPE 1011, which is also the default when the extra is absent, routes to
            // user/date; any other value, such as 0, routes to labor/attendance/record. Both
            // targets receive TYPE 0 and the project id as KEY.
            val moduleName = if (type == 1011) "user" else "labor"
            val path = if (type == 1011) "date" else "attendance/record"
            // 根据项目进行选择
            Router.with(mContext)
                .host(moduleName)
                .path(path)
                .putInt("TYPE", 0)
                .putString("KEY", value.projectId)
                .forward()
        }
    }

    /**
     * Pull-down repeats the same load used at start-up; no page or filter state is kept here.
     */
    override fun onRefresh() {
        mPresenter.loadData()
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

    override fun setData(list: List<UserProjectInfo>) {
        recyclerView.setListData(list, adapter)
    }
}

/*
 * Shows the role list in a pull-to-refresh list with no item actions. Start-up calls onRefresh, so
 * the first load and every pull-down go through the same presenter loadData call. The contract's
 * View callbacks drive the spinner, the error view and the list contents.
 */
package com.pelnevik.building.user.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnevik.building.common.data.protocol.RoleItem
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.UserRoleListContract
import com.pelnevik.building.user.presenter.UserRoleListPresenter
import com.pelnevik.building.user.ui.adapter.UserRoleAdapter
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(host = "user", path = "role", desc = "用户-角色列表界面")
@AndroidEntryPoint
class UserRoleListActivity : Hilt_UserRoleListActivity<UserRoleListPresenter>(), UserRoleListContract.View,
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
     * Starts with no data; setData fills it with RoleItem rows.
     */
    private val adapter by lazy { UserRoleAdapter(null) }
    override fun getLayout(): Int {
        return R.layout.user_activity_role_list
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // Reuses the refresh path, so the first load behaves exactly like a pull-down.
        onRefresh()
    }

    override fun initListeners() {
        // 无点击事件
    }

    override fun onRefresh() {
        mPresenter.loadData()
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    /**
     * The error code is not used; only the message reaches the list.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * The list parameter is nullable here and is handed to setListData as is.
     */
    override fun setData(list: List<RoleItem>?) {
        recyclerView.setListData(list, adapter)
    }
}

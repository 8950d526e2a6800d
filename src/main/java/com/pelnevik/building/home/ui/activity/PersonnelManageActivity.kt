/*
 * Shows a project's or enterprise's roster statistics as a list. initEventAndData sets the header,
 * wires pull-to-refresh and the list, shows placeholder rows, then calls onRefresh for the first
 * load. Each refresh asks the presenter to load the roster index for projectId. The presenter
 * reports back through showProgress, hideProgress, showError and setData.
 */
package com.pelnevik.building.home.ui.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.PersonnelManageContract
import com.pelnevik.building.home.data.protocol.EnterpriseRosterIndex
import com.pelnevik.building.home.presenter.PersonnelManagePresenter
import com.pelnevik.building.home.ui.adapter.PersonnelManageAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 企业-实名制: the real-name personnel statistics (roster counters, then the attendance, work
 * type, station, age and education charts).
 */
@AndroidEntryPoint
@RouterAnno(
    host = "home",
    path = "personnelManage",
    desc = "企业-实名制"
)
class PersonnelManageActivity : Hilt_PersonnelManageActivity<PersonnelManagePresenter>(),
    PersonnelManageContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both extras are read from the launching intent on first access and are null when the extra
     * is missing; a null projectId is passed as is to loadData.
     */
    private val pageTitle by lazy {
        intent.getStringExtra("TITLE")
    }
    private val projectId by lazy {
        intent.getStringExtra("ID")
    }
    override fun getLayout() = R.layout.home_activity_personnel_manage

    //顶部icon
    private val iconView by lazy {
        findViewById<ImageView>(R.id.iv_icon)
    }
    //顶部企业名称
    private val enterpriseNameView by lazy {
        findViewById<TextView>(R.id.tv_enterprise_name)
    }
    //刷新控件
    private val refreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }
    //列表数据
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    //adapter
    private val adapter by lazy {
        // Created with no rows; it gets rows only through setNewData.
        PersonnelManageAdapter(null)
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        // Enterprise mode (mainType 2) shows the enterprise icon, and every other mode shows the
        // project icon.
        iconView.setImageResource(
            if (mainType == 2) R.drawable.home_ic_personnel_manage_enterprise
            else R.drawable.home_ic_project_detail_name
        )
        enterpriseNameView.text = pageTitle
        //下拉刷新初始化
        SwipeRefreshHelper.init(refreshLayout, this)
        //recyclerView
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        recyclerView.noAnimation()
        adapter.bindToRecyclerView(recyclerView)
        //先展示空数据，再请求接口
        adapter.setNewData(DataUtil.createRosterIndexData())
        onRefresh()
    }

    override fun onRefresh() {
        mPresenter.loadData(projectId)
    }

    override fun showProgress() {
        // The presenter calls this and hideProgress around each request, whether it came from the
        // first load or from a pull.
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        // The message is shown in the list area by showListError rather than as a separate dialog.
        recyclerView.showListError(adapter, msg)
    }

    override fun setData(index: EnterpriseRosterIndex) {
        // Each successful load rebuilds every row from the index and replaces the placeholder or
        // earlier rows.
        adapter.setNewData(DataUtil.createRosterIndexData(index))
    }
}

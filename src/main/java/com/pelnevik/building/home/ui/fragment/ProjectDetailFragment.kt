/*
 * Shows a project's details in a pull-to-refresh list and fades a title background in as the list
 * scrolls. Setup configures the refresh layout and list, then calls onRefresh, which asks the
 * presenter to load data. The presenter reports back through showProgress, hideProgress, setData
 * and showError. setData keeps the detail for later click handling, adds the header once and fills
 * the titles and rows. It also replaces the width-based fade threshold with the measured height of
 * the top info view. Row clicks open a map screen, and icon clicks copy the project ID or dial the
 * project lead.
 */
package com.pelnevik.building.home.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.pelnevik.building.common.ext.copyToClipboard
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.OpenUrlUtil
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.ProjectDetailContract
import com.pelnevik.building.home.data.protocol.ProjectDetail
import com.pelnevik.building.home.data.protocol.ProjectDetailItem
import com.pelnevik.building.home.presenter.ProjectDetailPresenter
import com.pelnevik.building.home.ui.adapter.ProjectDetailAdapter
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.support.CallbackAdapter
import dagger.hilt.android.AndroidEntryPoint

/**
 * 项目详情
 */
@AndroidEntryPoint
@SuppressLint("InflateParams")
class ProjectDetailFragment: Hilt_ProjectDetailFragment<ProjectDetailPresenter>(), ProjectDetailContract.View, OnRefreshListener {

    /**
     * Kept so that icon clicks can check protectProjectId and enterpriseName, and null until the
     * first setData.
     */
    private var projectDetail: ProjectDetail? = null


    /**
     * Inflated without a parent, because the adapter attaches it as a header in setData.
     */
    private val headerView by lazy { layoutInflater.inflate(R.layout.home_layout_header_project_detail, null) }
    private val headerTitleView by lazy { headerView.findViewById<TextView>(R.id.tv_project_name) }

    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { mRootView.findViewById(R.id.swipeRefreshLayout) }
    private val recyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }
    private val adapter: ProjectDetailAdapter by lazy { ProjectDetailAdapter(null) }

    private val topInfoView: View by lazy { mRootView.findViewById(R.id.cl_top_info) }
    private val titleView: TextView by lazy { mRootView.findViewById(R.id.tv_project_name) }
    private val titleBgView: View by lazy { mRootView.findViewById(R.id.iv_title_bg) }
    private var scrolledDistance = 0
    /**
     * Starts at two fifths of the screen width and becomes the top info view's height once setData
     * has run and that view is measured.
     */
    private var scrollThreshold = 0 // 透明度变化的阈值

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_project_detail
    }

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun initEventAndData() {
        scrollThreshold = mContext.displayWidth() * 2 / 5
        SwipeRefreshHelper.init(swipeRefreshLayout,this)
        RecyclerViewHelper.initRecyclerViewV(mContext,recyclerView,adapter)
        onRefresh()
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Adds up signed dy values into a running offset, so scrolling back up lowers
                    // it and fades the background out again.
                    scrolledDistance += dy
                    updateTitleAlpha(scrolledDistance)
                }
            }
        )
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ProjectDetailItem
            // The map route is opened only when both coordinates are present; rows without them
            // ignore the click.
            if (!item.latitude.isNullOrEmpty() && !item.longitude.isNullOrEmpty()) {
                Router.with(mContext)
                    .host("home")
                    .path("mapLocation")
                    .putString("TITLE", item.content)
                    .putString("KEY", item.latitude)
                    .putString("DATA", item.longitude)
                    .navigate(object : CallbackAdapter() {
                        override fun onError(errorResult: RouterErrorResult) {
                            mContext.toast(errorResult.error.message ?: "跳转失败")
                        }
                    })
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ProjectDetailItem
            if (view.id == R.id.iv_icon) {
                when (item.title) {
                    "项目ID" -> {
                        // A protected ID is not copied; the user is told to ask the named
                        // enterprise, or a generic fallback name when enterpriseName is null.
                        if (projectDetail?.protectProjectId == true) {
                            val enterpriseName = projectDetail?.enterpriseName ?: "企业"
                            toast("请联系【$enterpriseName】获取")
                        } else {
                            // The value copied is the row's phone field, and the toast confirms it
                            // as the project ID.
                            mContext.copyToClipboard(item.phone) {
                                toast("项目ID已复制")
                            }
                        }
                    }
                    "项目负责人" -> {
                        if (!item.phone.isNullOrEmpty()) {
                            OpenUrlUtil.call(mContext, item.phone)
                        }
                    }
                }
            }
        }

    }

    override fun onRefresh() {
        mPresenter.loadData()
    }

    override fun setData(detail: ProjectDetail) {
        projectDetail=detail
        // Guards against stacking a second header when a refresh calls setData again.
        if (adapter.headerLayoutCount == 0){
            adapter.addHeaderView(headerView)
        }
        topInfoView.visible()
        headerTitleView.text = detail.name
        titleView.text = detail.name
        // 使用 post 可以确保 View 的尺寸已经被系统测量完毕
        topInfoView.post {
            scrollThreshold = topInfoView.height
        }
        recyclerView.setListData(detail.list,adapter,false)
    }


    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    /**
     * The offset is scaled to 0–255, then to a 0–1 alpha, using integer division. For example,
     * with a threshold of 750 and an offset of 375: 375*100/750 = 50, 50*34/10 = 170, and 170/255
     * ≈ 0.67. Negative offsets clamp to 0, and the result caps at 255 from about three quarters of
     * the threshold onward.
     */
    private fun updateTitleAlpha(dy: Int) {
        // 1. 计算滚动进度
        val progress = (dy * 100 / scrollThreshold) * 34 /10
        // 2. 限制范围在 0-255
        val alphaInt = progress.coerceIn(0, 255)
        // 3. 转换为 0.0f 到 1.0f（View的alpha属性要求）
        val alpha = alphaInt / 255f
        titleBgView.alpha = alpha
    }
}

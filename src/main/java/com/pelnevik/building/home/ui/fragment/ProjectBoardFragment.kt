/*
 * Shows one project's board. It loads the index for the "ID" argument on start and on
 * pull-to-refresh, then fills the header name and a two-column grid built by DataUtil. Scroll
 * distance is summed and compared against the header height to fade in the title background. Item
 * clicks, a header child click and custom clicks open the IoT monitor or labor presence page,
 * passing the project ID and the name currently shown.
 */
package com.pelnevik.building.home.ui.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.ProjectBoardContract
import com.pelnevik.building.home.data.protocol.EnterpriseProjectIndex
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.pelnevik.building.home.presenter.ProjectBoardPresenter
import com.pelnevik.building.home.ui.adapter.WorkbenchIndexAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 项目看板页面
 */
@AndroidEntryPoint
class ProjectBoardFragment : Hilt_ProjectBoardFragment<ProjectBoardPresenter>(),
    ProjectBoardContract.View,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read once from the "ID" argument and may be null. It is sent unchanged to loadData and to
     * every route.
     */
    private var projectId: String? = null
    private val projectNameView by lazy { mRootView.findViewById<TextView>(R.id.tv_project_name) }
    /**
     * Running sum of every vertical scroll delta. It is never reset, so it persists across
     * refreshes.
     */
    private var scrollY = 0
    /**
     * Starts at two fifths of the display width, for example 1080 gives 432. setData replaces it
     * with the top info view's measured height.
     */
    private var headerHeight = 0
    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val topInfoView by lazy { mRootView.findViewById<View>(R.id.cl_top_info) }
    private val titleBgView by lazy { mRootView.findViewById<View>(R.id.iv_title_bg) }
    private val refreshLayout by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val adapter by lazy {
        WorkbenchIndexAdapter(null)
    }

    override fun getLayoutId() = R.layout.home_fragment_project_board

    override fun onAttach(context: Context) {
        super.onAttach(context)
        projectId = arguments?.getString("ID")

    }

    override fun initEventAndData() {
        // Set here so that scrolling before the first setData still has a non-zero divisor for
        // updateTitleAlpha.
        headerHeight = mContext.displayWidth() * 2 / 5
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, adapter, 2)


        // View type 2 rows take one of the two columns, so they sit two per row. Every other type
        // spans the full row.
        adapter.setSpanSizeLookup { gridLayoutManager: GridLayoutManager, position: Int ->
            if (adapter.getItemViewType(position + adapter.headerLayoutCount) == 2) {
                1
            } else {
                gridLayoutManager.spanCount
            }
        }

        // The first load goes through the same path as pull-to-refresh.
        onRefresh()
    }

    override fun initListeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                updateTitleAlpha(scrollY)
            }
        })

        adapter.run {
            // WorkbenchItem type 2 opens the IoT monitor page and type 1 opens labor presence.
            // Other types, or a null bean, do nothing. TITLE is whatever text the name view shows
            // at click time.
            setOnItemClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as BaseMultiItemBean<*>?
                if (data != null && (data.data as WorkbenchItem?)?.type == 2) {
                    Router.with(mContext)
                        .host("home")
                        .path("iotMonitor")
                        .putString("ID", projectId)
                        .putString("TITLE", projectNameView.text.toString())
                        .forward()
                } else if (data != null && (data.data as WorkbenchItem?)?.type == 1) {
                    Router.with(mContext)
                        .host("labor")
                        .path("present")
                        .putString("ID", projectId)
                        .putString("TITLE", projectNameView.text.toString())
                        .forward()
                }
            }

            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // A tap on the header area of a type 1 row opens the same labor presence page
                    // as a click on the row itself.
                    R.id.cl_header_layout -> {
                        val data = adapter.getItem(position) as BaseMultiItemBean<*>?
                        if (data != null && (data.data as WorkbenchItem?)?.type == 1) {
                            Router.with(mContext)
                                .host("labor")
                                .path("present")
                                .putString("ID", projectId)
                                .putString("TITLE", projectNameView.text.toString())
                                .forward()
                        }
                    }
                }
            }

            setOnCustomItemClickListener(object : OnCustomItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                    itemType: Int
                ) {
                    // Custom itemType 1 also opens labor presence, whatever the position.
                    when (itemType) {
                        1 -> {
                            Router.with(mContext)
                                .host("labor")
                                .path("present")
                                .putString("ID", projectId)
                                .putString("TITLE", projectNameView.text.toString())
                                .forward()
                        }
                    }
                }

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int,
                    itemType: Int
                ) {
                }
            })
        }
    }

    override fun onRefresh() {
        mPresenter.loadData(projectId)
    }

    /**
     * 更新标题栏透明度
     */
    private fun updateTitleAlpha(scrollY: Int) {
        // Integer math. For example, with headerHeight 400 and scrollY 200: 200*100/400 = 50, then
        // 50*340/100 = 170, giving alpha about 0.67. The value reaches 255 at three quarters of
        // the header height, and negative offsets clamp to 0.
        var alpha = ((scrollY * 100) / headerHeight) * 340 / 100
        if (alpha < 0) {
            alpha = 0
        }
        if (alpha > 255) {
            alpha = 255
        }
        titleBgView.alpha = alpha / 255f
    }

    override fun setData(index: EnterpriseProjectIndex) {
        topInfoView.visible()
        projectNameView.text = index.detail?.name
        // Reading the height is deferred until after layout, because a view made visible has no
        // measured height until it is laid out.
        topInfoView.post {
            headerHeight = topInfoView.height
        }
        val itemList = DataUtil.createProjectIndexData(index)
        // Replaces every grid item with the newly built list.
        adapter.setNewData(itemList)
    }

    override fun showProgress() {
        // The presenter's progress signals drive the pull-to-refresh spinner.
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun showError(code: Int, msg: String) {
        // On failure, the list's error state is shown through the shared extension.
        recyclerView.showListError(adapter, msg)
    }
}

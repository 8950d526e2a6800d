/*
 * Shows a project keyword search with a row of status tabs that filter the results.
 * initEventAndData turns the "TYPE" extra into a checked tab and sets up the list, refresh and
 * input, and passes the status and input view to the presenter. Tab changes, swipe refresh and the
 * keyboard search action all go through reloadSearch. That method either shows the hint layout or
 * asks the presenter for the first page, and results return through setData, setMoreData and
 * showError. When the "STATUS" extra is true, tapping a project row requests a temporary token,
 * and onTokenResult saves it and routes to the project index page.
 */
package com.pelnevik.building.home.ui.activity

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.view.forEach
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.HomeProjectSearchContract
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.pelnevik.building.home.presenter.HomeProjectSearchPresenter
import com.pelnevik.building.home.ui.adapter.HomeProjectListAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.textChanges
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.dortanor.base.core.widgets.CleanableEditText
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

@AndroidEntryPoint
@RouterAnno(host = "home", path = "projectSearch", desc = "企业-项目列表搜索界面")
class HomeProjectSearchActivity : Hilt_HomeProjectSearchActivity<HomeProjectSearchPresenter>(), HomeProjectSearchContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Starting status index from the "TYPE" extra, 0 when absent; it only seeds statusType.
     */
    private val initialType: Int by lazy {
        intent.getIntExtra("TYPE", 0)
    }
    /**
     * From the "STATUS" extra, default false; it is passed to the adapter and gates whether
     * tapping a row opens a project.
     */
    private val statusEnabled: Boolean by lazy {
        intent.getBooleanExtra("STATUS", false)
    }

    private val searchInput: CleanableEditText by lazy {
        findViewById(R.id.input)
    }

    private val countView: TextView by lazy {
        findViewById(R.id.tv_count)
    }

    private val typeGroup: RadioGroup by lazy {
        findViewById(R.id.rg_type)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }

    private val refreshLayout: SwipeRefreshLayout by lazy {
        findViewById(R.id.swipeRefreshLayout)
    }

    private val listAdapter: HomeProjectListAdapter by lazy {
        HomeProjectListAdapter(null, statusEnabled)
    }


    private val tabScrollView: HorizontalScrollView by lazy {
        findViewById(R.id.cl_header_tab)
    }
    private val shadowButton: ImageButton by lazy {
        findViewById(R.id.ib_shadow)
    }
    /**
     * Minimum width of each status tab, one fifth of the display width (for example 216 px on a
     * 1080 px screen), so the tab row can become wider than its scroll view.
     */
    private val tabMinWidth: Int by lazy {
        displayWidth() / 5
    }
    /**
     * Distance from the right end of the tab row, in pixels, over which the shadow button fades
     * out.
     */
    private val shadowRange: Int by lazy {
        dp2px(mContext, 28f)
    }
    /**
     * Horizontal scroll extent of the tab row (row width minus viewport width); while it is 0 the
     * scroll listener leaves the shadow alpha unchanged.
     */
    private var scrollRange = 0

    /**
     * Current status filter from 0 to 6, shared by the tab listener, reloadSearch and
     * scheduleScrollMeasure.
     */
    private var statusType = 0

    override fun getLayout(): Int {
        return R.layout.home_activity_project_search
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        statusType = initialType
        // Maps the status index to its tab; unknown values fall back to the "all" tab.
        val id = when (statusType) {
            1 -> R.id.rb_prepare
            2 -> R.id.rb_construction
            3 -> R.id.rb_shut_down
            4 -> R.id.rb_finished
            5 -> R.id.rb_completed
            6 -> R.id.rb_over
            else -> R.id.rb_all
        }
        typeGroup.check(id)

        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, listAdapter, this)
        recyclerView.noAnimation()
        searchInput.requestFocus()

        InputMethodUtil.showInputMethod(mContext, searchInput)

        mPresenter.initSearchView(statusType, searchInput)

        showResultCount(0)
    }

    override fun initListeners() {
        /**
         * 初始化状态筛选列表
         */
        tabScrollView.post {
            // Posted so the row is laid out first; the first child is treated as the RadioGroup,
            // each button gets the minimum width, and the range is measured in a further post so
            // the widened layout is used.
            var count = tabScrollView[0] as RadioGroup
            count.forEach { (it as RadioButton).minWidth = tabMinWidth }

            scheduleScrollMeasure()
        }

        shadowButton.rxClick {
            tabScrollView.fullScroll(View.FOCUS_RIGHT)
        }

        tabScrollView.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            if (scrollRange > 0) {
                // Remaining distance to the right end; e.g. scrollRange 300, shadowRange 84,
                // scrollX 258 gives 42 and alpha 0.5, and at the very end alpha is 0.
                val leftRange = scrollRange - scrollX
                if (leftRange <= shadowRange) {
                    shadowButton.alpha = leftRange * 1f / shadowRange
                } else {
                    shadowButton.alpha = 1f
                }
            }
        }

        searchInput.textChanges {
            // Typing any text clears the list and shows the hint layout, so old results disappear
            // until a new search runs.
            if (it.isNotEmpty()) {
                showEmptyView(false)
            }
        }
        // Only the IME search action is consumed; other actions return false so default handling
        // continues.
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true
            }

            false
        }

        mPresenter.addSearchEvent()

        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as BaseMultiItemBean<*>
            // Only type-0 rows open a project, and only when STATUS is enabled; a row without a
            // projectId is ignored.
            if (item.type == 0 && statusEnabled) {
                //先获取项目临时token，再跳转项目首页
                val data = item.data as HomeProjectItem
                val id = data.projectId
                if (id != null) {
                    mPresenter.requestToken(id)
                }
            }
        }

        typeGroup.setOnCheckedChangeListener { _, checkedId ->
            val type = when (checkedId) {
                R.id.rb_all -> 0
                R.id.rb_prepare -> 1
                R.id.rb_construction -> 2
                R.id.rb_shut_down -> 3
                R.id.rb_finished -> 4
                R.id.rb_completed -> 5
                R.id.rb_over -> 6
                else -> 0
            }

            // Reloads only when the status really changed, so re-checking the same tab triggers no
            // request.
            if (statusType != type) {
                statusType = type
                mPresenter.initSearchView(type, searchInput)
                reloadSearch()
            }
        }
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onRefresh() {
        reloadSearch()
    }

    override fun onTokenResult(tokenInfo: TokenInfo) {
        // The temporary token is stored before routing so it is in place when the project index
        // page opens.
        SpLoginManager.getInstance().saveTempToken(tokenInfo.accessToken,tokenInfo.refreshToken)
        Router.with(mContext)
            .host("home")
            .path("project/index")
            .putString("ID", tokenInfo.projectId)
            .forward()
    }

    /**
     * A null index stands for "no query": the hint view is shown and the refresh spinner is
     * stopped.
     */
    override fun setData(index: HomeProjectIndex?) {
        if (index == null) {
            showEmptyView(false)
            SwipeRefreshHelper.controlRefresh(refreshLayout, false)
            return
        }

        val list = DataUtil.convertProjectIndex(index, true)

        // The converted list is checked rather than the raw index, so a result with nothing
        // convertible shows the no-data layout.
        if (list.isEmpty()) {
            showEmptyView(true)
            return
        }

        showResultCount(index.total)

        countView.visible()
        recyclerView.setListData(list, listAdapter, false, null, 0, true)
    }

    override fun setMoreData(index: HomeProjectIndex) {
        // Index just past the old last row, counting headers; e.g. 20 items plus 1 header gives
        // 21, so row 20 is refreshed after the append.
        val position = listAdapter.data.size + listAdapter.headerLayoutCount
        recyclerView.setMoreData(DataUtil.convertProjectIndex(index, true), listAdapter, true)
        //刷新加载前的最后一项
        listAdapter.notifyItemChanged(position - 1)
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(listAdapter, msg)
    }

    override fun showProgress() {
        refreshLayout.show()
    }


    /**
     * 滚动列表后的阴影
     */
    private fun scheduleScrollMeasure() {
        tabScrollView.post {
            val child = tabScrollView[0]
            val width = tabScrollView.width
            scrollRange = child.width - width

            // Tabs from status 4 onward sit toward the right end, so the row is scrolled there to
            // bring them into view.
            if (statusType >= 4) {
                tabScrollView.fullScroll(View.FOCUS_RIGHT)
            }
        }
    }

    /**
     * 搜索操作
     */
    private fun performSearch() {
        val keyword = searchInput.text?.toString()?.trim()
        // A blank or whitespace-only keyword shows a toast and stops before any request.
        if (keyword.isNullOrEmpty()) {
            toast("请输入项目名称关键字")
            return
        }
        reloadSearch()
    }

    private fun reloadSearch() {
        // An empty input shows the hint view instead of querying; otherwise the presenter loads
        // the first page for the current statusType.
        val keyword = searchInput.text

        if (keyword.isNullOrEmpty()) {
            setData(null)
        } else {
            mPresenter.loadData(statusType)
        }
    }

    private fun showResultCount(count: Int) {
        // For example, a count of 12 gives "搜索结果（12）".
        val text = String.format(
            Locale.getDefault(),
            "搜索结果（%d）",
            count
        )
        countView.text = text
    }

    /**
     * 空状态
     */
    private fun showEmptyView(isResult: Boolean) {
        // Hides the count and clears the rows; isResult picks the no-data layout (true) or the
        // search hint layout (false), and the adapter is reassigned so the empty view is shown.
        countView.gone()
        listAdapter.data.clear()

        val layoutResId = if (isResult) {
            R.layout.home_layout_no_data_project_list_search
        } else {
            R.layout.home_layout_project_list_search_hint
        }

        listAdapter.setEmptyView(layoutResId, recyclerView.parent as ViewGroup)
        recyclerView.adapter = listAdapter
    }
}

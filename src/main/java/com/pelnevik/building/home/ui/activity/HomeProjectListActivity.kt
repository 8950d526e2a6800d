/*
 * Shows a paged list of projects and organization groups filtered by a stage tab, loading through
 * the presenter and rendering into a RecyclerView adapter. Intent extras give the starting tab, an
 * optional group title and a status flag that decides whether tapping a project requests a token.
 * Tab changes, pull-to-refresh and the menu toggle all go through onRefresh, which sends the
 * current listType and loadMode to the presenter. The presenter replies through setData,
 * setMoreData, showError, setMode and onTokenResult. A temporary token is saved before a project
 * screen opens and is removed whenever this screen resumes or is destroyed.
 */
package com.pelnevik.building.home.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.setMoreData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.HomeProjectListContract
import com.pelnevik.building.home.data.protocol.HomeOrganizationItem
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.pelnevik.building.home.presenter.HomeProjectListPresenter
import com.pelnevik.building.home.ui.adapter.HomeProjectListAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

/**
 * 描述：企业-项目列表界面
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "企业-项目列表界面",
    host = "home",
    path = "projectList"
)
class HomeProjectListActivity : Hilt_HomeProjectListActivity<HomeProjectListPresenter>(),
    HomeProjectListContract.View,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Only the starting tab code; a missing extra gives 0, the all tab. listType holds the current
     * one.
     */
    private val type: Int by lazy { intent.getIntExtra("TYPE", 0) }
    private val groupTitle: String? by lazy { intent.getStringExtra("TITLE") }
    /**
     * Passed to the adapter and to every screen opened from here; when false, tapping a project
     * row does nothing.
     */
    private val status: Boolean by lazy {
        intent.getBooleanExtra(
            "STATUS",
            false
        )
    }
    private val inputView: TextView by lazy { findViewById(R.id.input) }
    private val countView: TextView by lazy { findViewById(R.id.tv_count) }
    private val typeGroup: RadioGroup by lazy { findViewById(R.id.rg_type) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    private val tabScrollView: HorizontalScrollView by lazy { findViewById(R.id.cl_header_tab) }
    private val shadowButton: ImageButton by lazy { findViewById(R.id.ib_shadow) }
    /**
     * Minimum width of each tab, so five tabs fill the screen and any further tabs make the strip
     * scroll.
     */
    private val tabWidth: Int by lazy { displayWidth() / 5 }
    /**
     * Distance in pixels from the right end of the tab strip within which the shadow button fades
     * out.
     */
    private val fadeDistance: Int by lazy { dp2px(mContext, 28f) }
    private val adapter: HomeProjectListAdapter by lazy { HomeProjectListAdapter(null, status) }
    /**
     * Stays 0 until measured after layout; while it is 0 the scroll listener leaves the shadow
     * alpha alone.
     */
    private var scrollRange = 0
    /**
     * 0 turns on paged loading with load-more; 1, set from the menu toggle, turns it off.
     */
    private var loadMode = 0
    /**
     * Current tab code from 0 to 6; the checked-change listener compares against it to skip
     * reloading the same tab.
     */
    private var listType = 0

    override fun getLayout(): Int {
        return R.layout.home_activity_project_list
    }

    override fun initEventAndData() {
        super.initEventAndData()

        //隐藏标题栏分割线
        setAppBarLineVisibility(false)

        listType = type
        // Codes 1 to 6 map to the stage tabs and any other value falls back to the all tab; this
        // must stay the reverse of the mapping in the checked-change listener.
        typeGroup.check(
            when (listType) {
                1 -> R.id.rb_prepare
                2 -> R.id.rb_construction
                3 -> R.id.rb_shut_down
                4 -> R.id.rb_finished
                5 -> R.id.rb_completed
                6 -> R.id.rb_over
                else -> R.id.rb_all
            }
        )

        //初始化刷新控件
        SwipeRefreshHelper.init(refreshLayout, this)

        //初始化RecyclerView
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter, this)
        recyclerView.noAnimation()

        //初始化标题栏
        updateCountTitle(0)

        // First load, using the starting tab and loadMode 0.
        onRefresh()
    }

    override fun initListeners() {
        // Runs after layout so the RadioGroup child exists; scheduleTabScroll posts again so the
        // range is measured after the new minimum widths take effect.
        tabScrollView.post {
            //初始化控件大小
            val group = tabScrollView.getChildAt(0) as RadioGroup
            for (i in 0 until group.childCount) {
                (group.getChildAt(i) as RadioButton).minWidth = tabWidth
            }
            scheduleTabScroll()
        }
        shadowButton.rxClick { tabScrollView.fullScroll(View.FOCUS_RIGHT) }
        tabScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollRange > 0) {
                // Example: with scrollRange 300 and fadeDistance 84, scrollX 258 gives distance 42
                // and alpha 0.5; scrollX 300 gives alpha 0; anything below 216 keeps alpha 1.
                val distance = scrollRange - scrollX
                if (distance <= fadeDistance) shadowButton.alpha =
                    distance.toFloat() / fadeDistance else shadowButton.alpha = 1f
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as BaseMultiItemBean<*>
            // Rows of type 1 are organizations and open the group screen with the current tab.
            // Other rows are projects and only request a token when status is true; a null
            // projectId does nothing.
            if (item.type == 1) {
                val bean = item.data as HomeOrganizationItem
                Router.with(mContext)
                    .host("home")
                    .path("projectGroup")
                    .putString("ID", bean.enterpriseId)
                    .putString("TITLE", bean.enterpriseName)
                    .putInt("TYPE", listType)
                    .putBoolean("STATUS", status)
                    .forward()
            } else if (status) {
                (item.data as HomeProjectItem).projectId?.let { mPresenter.requestToken(it) }
            }
        }
        typeGroup.setOnCheckedChangeListener { _, checkedId ->
            val type = when (checkedId) {
                R.id.rb_prepare -> 1
                R.id.rb_construction -> 2
                R.id.rb_shut_down -> 3
                R.id.rb_finished -> 4
                R.id.rb_completed -> 5
                R.id.rb_over -> 6
                else -> 0
            }
            // Re-checking the tab that is already active does not reload.
            if (listType != type) {
                listType = type
                onRefresh()
            }
        }
        // The search screen inherits the current tab and status flag.
        inputView.rxClick {
            Router.with(mContext)
                .host("home")
                .path("projectSearch")
                .putInt("TYPE", listType)
                .putBoolean("STATUS", status)
                .forward()
        }
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun onRefresh() {
        // Always uses the current tab and mode, so callers only need to update those fields first.
        mPresenter.loadData(listType, loadMode)
    }

    override fun onLoadMoreRequested() {
        mPresenter.loadMoreData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu_project_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_change) {
            // While a load is running, the toggle is ignored but the menu event still counts as
            // handled.
            if (adapter.isLoading) return true
            // xor with 1 flips 0 to 1 and 1 to 0.
            loadMode = loadMode xor 1
            // In mode 1 the listener is detached, so reaching the list end never calls
            // loadMoreData.
            adapter.setOnLoadMoreListener(if (loadMode == 0) this else null, recyclerView)
            adapter.setEnableLoadMore(loadMode == 0)
            onRefresh()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Lets the presenter set the mode; unlike the menu toggle, this does not attach or detach the
     * load-more listener.
     */
    override fun setMode(mode: Int) {
        loadMode = mode
        adapter.setEnableLoadMore(mode == 0)
    }

    override fun setData(index: HomeProjectIndex) {
        updateCountTitle(index.total)
        recyclerView.setListData(
            DataUtil.convertProjectIndex(
                index
            ), adapter
        )
        // Posted so the scroll to the top runs after the adapter has applied the new list.
        recyclerView.post {
            RecyclerViewHelper.moveToPosition(recyclerView, 0)
        }
    }

    override fun setMoreData(index: HomeProjectIndex) {
        // Taken before the append. It is the adapter index of the row that was last: with 20 rows
        // and 1 header, pos is 21 and row 20 is re-bound after the append.
        val pos = adapter.data.size + adapter.headerLayoutCount
        recyclerView.setMoreData(DataUtil.convertProjectIndex(index), adapter, true)
        adapter.notifyItemChanged(pos - 1)
    }

    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * The saved token pair lasts until this screen resumes or is destroyed, which clears it.
     */
    override fun onTokenResult(tokenInfo: TokenInfo) {
        //保存临时Token
        SpLoginManager.getInstance()
            .saveTempToken(tokenInfo.accessToken, tokenInfo.refreshToken)
        //跳转工程界面
        Router.with(mContext)
            .host("home")
            .path("project/index")
            .putString("ID", tokenInfo.projectId)
            .forward()
    }

    override fun onResume() {
        super.onResume()
        // Clears the token on every resume, including the first one, so a token saved for a
        // project screen is gone once this list is back in front.
        SpLoginManager.getInstance().removeTempToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        SpLoginManager.getInstance().removeTempToken()
    }

    /**
     * An empty search input uses the group title, or "全部项目" when there is none; otherwise it uses
     * "搜索结果". Example: total 12 with no group title gives "全部项目（12）".
     */
    private fun updateCountTitle(total: Int) {
        //标题
        var title = if (inputView.text.isNullOrEmpty()) {
            groupTitle ?: "全部项目"
        } else {
            "搜索结果"
        }
        title += "（%d）"
        countView.text = String.format(Locale.getDefault(), title, total)
    }

    private fun scheduleTabScroll() {
        tabScrollView.post {
            //滚动范围
            scrollRange = tabScrollView.getChildAt(0).width - tabScrollView.width
            // When the starting tab has code 4 or higher, the strip scrolls to its right end.
            if (listType >= 4) tabScrollView.fullScroll(View.FOCUS_RIGHT)
        }
    }

}

/*
 * Lists the sub-enterprises and projects of one enterprise, filtered by a project type picked from
 * a horizontally scrolling radio row. onRefresh asks the presenter to load data for the current
 * projectType and enterpriseId. setData then receives the result, updates the count title and
 * replaces the list with items that DataUtil converts. Tapping an enterprise item reopens this
 * same route for that enterprise, carrying over the current type and STATUS. Tapping a project
 * works only when STATUS is true: it requests a token, and onTokenResult stores it as a temporary
 * token before opening the project home route. The tab row's scroll position sets the alpha of a
 * shadow button, and tapping that button scrolls the row to its far right.
 */
package com.pelnevik.building.home.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pelnevik.building.common.data.protocol.TokenInfo
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.HomeProjectGroupContract
import com.pelnevik.building.home.data.protocol.HomeOrganizationItem
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.pelnevik.building.home.presenter.HomeProjectGroupPresenter
import com.pelnevik.building.home.ui.adapter.HomeProjectListAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

@AndroidEntryPoint
@RouterAnno(
    host = "home",
    path = "projectGroup",
    desc = "企业-项目列表界面"
)
class HomeProjectGroupActivity : Hilt_HomeProjectGroupActivity<HomeProjectGroupPresenter>(),
    HomeProjectGroupContract.View, SwipeRefreshLayout.OnRefreshListener {

    /** 项目类型[0：全部项目，1：预启动，2：在建项目，3：停工，4：竣工，5：完工，6：结束] */
    private val type: Int by lazy { intent.getIntExtra("TYPE", 0) }
    /** 企业ID */
    private val enterpriseId: String? by lazy { intent.getStringExtra("ID") }
    /** 标题名:部门、公司、分公司 */
    private val title: String? by lazy { intent.getStringExtra("TITLE") }
    /** 状态：是否可点击项目进入项目首页 */
    private val status: Boolean by lazy { intent.getBooleanExtra("STATUS", false) }
    /**
     * This holds the currently selected type (0 to 6) and is sent with every load request. It
     * starts from the TYPE extra and changes only through the radio group listener.
     */
    private var projectType: Int = 0

    private val countView: TextView by lazy { findViewById(R.id.tv_count) }
    private val typeGroup: RadioGroup by lazy { findViewById(R.id.rg_type) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }
    /**
     * The adapter receives status, so it can reflect whether project items are clickable.
     */
    private val listAdapter: HomeProjectListAdapter by lazy { HomeProjectListAdapter(null, status) }

    private val tabScrollView: HorizontalScrollView by lazy { findViewById(R.id.cl_header_tab) }
    private val shadowButton: ImageButton by lazy { findViewById(R.id.ib_shadow) }
    /**
     * This is how far the tab row can scroll horizontally, in pixels. It stays 0 until
     * postTabScrollCheck measures the row, and while it is 0 the shadow alpha is never changed.
     */
    private var scrollRange = 0
    private val shadowDistance by lazy { dp2px(mContext, 28f) }
    /**
     * On a 1080 px wide display, each radio button gets a minimum width of 216 px.
     */
    private val itemWidth by lazy { displayWidth() / 5 } // 5个item，均分

    override fun getLayout(): Int = R.layout.home_activity_project_group

    override fun initListeners() {
        // This is posted so that it runs after the view has its children attached. It then widens
        // every radio button before the scroll range is measured.
        tabScrollView.post {
            val firstChild = tabScrollView.getChildAt(0) as RadioGroup
            for (i in 0 until firstChild.childCount) {
                (firstChild.getChildAt(i) as RadioButton).minWidth = itemWidth
            }

            // The scroll range must be measured after the minimum widths above are applied,
            // because they change the row's total width.
            postTabScrollCheck()
        }

        // 点击最后滚动
        shadowButton.rxClick { tabScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT) }
        // 滚动到哪
        tabScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val distance = scrollRange - scrollX
            // The alpha is adjusted only once postTabScrollCheck has found a positive scroll
            // range.
            if (scrollRange > 0) {
                // The shadow fades out as the row nears its right end. For example, if
                // shadowDistance is 84 px and 42 px are left to scroll, the alpha is 42 / 84 =
                // 0.5, and at the very end it is 0.
                if (distance <= shadowDistance) { // 修改阴影透明度
                    shadowButton.alpha =
                        distance.toFloat() / shadowDistance
                } else {
                    shadowButton.alpha = 1f
                }
            }
        }
        // 点击条目
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as BaseMultiItemBean<*>
            // 企业条目，进入下级企业的项目列表
            if (item.type == 1) {
                // An item of type 1 carries a HomeOrganizationItem. Opening the next level passes
                // along the current filter and the clickable status, so the deeper list starts on
                // the same tab.
                val organizationItem = item.data as HomeOrganizationItem
                Router.with(mContext).host("home").path("projectGroup")
                    .putString("ID", organizationItem.enterpriseId)
                    .putString("TITLE", organizationItem.enterpriseName)
                    .putInt("TYPE", projectType)
                    .putBoolean("STATUS", status)
                    .forward()
            } else {
                // When status is false, tapping a project item does nothing.
                if (status) {
                    val projectId = (item.data as HomeProjectItem).projectId
                    if (projectId != null)
                    // The token result comes back through onTokenResult.
                    mPresenter.requestToken(projectId!!)
                }
            }
        }
        // 查看不同类型的项目
        typeGroup.setOnCheckedChangeListener { _, checkedId ->
            val index: Int = when(checkedId) {
                R.id.rb_all -> 0
                R.id.rb_prepare -> 1
                R.id.rb_construction -> 2
                R.id.rb_shut_down -> 3
                R.id.rb_finished -> 4
                R.id.rb_completed -> 5
                else -> 6
            }
            // This skips the reload when the reported type is already stored, for example when
            // typeGroup.check in initEventAndData re-selects the type that projectType already
            // holds.
            if (projectType != index) {
                projectType = index
                onRefresh()
            }
        }
    }

    /**
     * 计算标签栏可滚动的距离，选中靠后的类型时滚动到最右侧
     */
    private fun postTabScrollCheck() {
        tabScrollView.post {
            val firstChild = tabScrollView.getChildAt(0)
            val curWidth = tabScrollView.width
            // This gives the row's width minus the visible width. For example, a 1512 px row
            // inside a 1080 px view gives a scroll range of 432. A row that fits entirely leaves
            // the range at 0 or below.
            scrollRange = firstChild.width - curWidth
            // Types 4 to 6 sit at the right end of the row, so the row is scrolled there to keep
            // the selected button visible.
            if (projectType >= 4) {
                tabScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
            }
        }
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        // projectType is set before typeGroup.check, so the listener sees no change and the first
        // load is done only by the onRefresh call below.
        projectType = type
        // 不同状态选择哪个项目类型
        val checkId = when(projectType) {
            1 -> R.id.rb_prepare
            2 -> R.id.rb_construction
            3 -> R.id.rb_shut_down
            4 -> R.id.rb_finished
            5 -> R.id.rb_completed
            6 -> R.id.rb_over
            else -> R.id.rb_all
        }
        // Any other TYPE value falls back to the "all" button, but projectType keeps the raw value
        // that was passed in.
        typeGroup.check(checkId)
        SwipeRefreshHelper.init(refreshLayout, this)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, listAdapter)
        recyclerView.noAnimation()
        // This shows zero until the first result arrives.
        setCountTitle(0)
        onRefresh()
    }

    private fun setCountTitle(count: Int) {
        // With title "分公司" and a count of 12, this shows "分公司（12）". A missing title falls back to
        // "全部项目".
        countView.text = String.format(Locale.getDefault(), (title ?: "全部项目") + "（%d）", count)
    }

    override fun onRefresh() {
        // A null enterpriseId is passed to the presenter unchanged.
        mPresenter.loadData(projectType, enterpriseId)
    }

    override fun setData(index: HomeProjectIndex) {
        setCountTitle(index.total)
        // The total in the title comes from index.total, not from the size of the converted list.
        val filt_list = DataUtil.convertProjectIndex(index)
        // setListData replaces the whole list. This screen loads no further pages.
        recyclerView.setListData(filt_list, listAdapter)
    }

    override fun onTokenResult(tokenInfo: TokenInfo) {
        // The token is saved before navigation so the project home screen can use it. That screen
        // removes the token again in onDestroy.
        SpLoginManager.getInstance().saveTempToken(tokenInfo.accessToken, tokenInfo.refreshToken)
        Router.with(mContext).host("home")
            .path("project/index")
            .putString("ID", tokenInfo.projectId)
            .forward()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    override fun showError(code: Int, msg: String) {
        // The error code is ignored. Only the message is shown in the list's error state.
        recyclerView.showListError(listAdapter, msg)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu_project_group, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_change) {
            // The change action opens the app's main route. This screen is not finished.
            Router.with(mContext).host("app").path("main").forward()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }
}

/*
 * Runs the enterprise workbench screen: a header with the enterprise name and project counts per
 * phase in a horizontal tab strip, and a two-column grid of module cards below it. Whenever the
 * fragment is shown or resumed, it asks the presenter for the enterprise index. The presenter
 * answers through the View callbacks, and each callback replaces, inserts or removes one card in
 * the adapter list, found by its WorkbenchItem type tag. The first callback that delivers data
 * posts a one-time RxBus event and sets initialized, which also controls the argument of later
 * requests. Taps on the counts, cards and module entries route elsewhere through Router, passing
 * the header title and projectAccessible.
 */
package com.pelnevik.building.home.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.formatToken
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.HomeIndexContract
import com.pelnevik.building.home.data.protocol.AppItem
import com.pelnevik.building.home.data.protocol.ConferenceCount
import com.pelnevik.building.home.data.protocol.EnterpriseGeneral
import com.pelnevik.building.home.data.protocol.EnterpriseIndex
import com.pelnevik.building.home.data.protocol.EnterpriseInspectionItem
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseRoster
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.pelnevik.building.home.data.protocol.RosterBaseInfo
import com.pelnevik.building.home.data.protocol.WorkbenchDataItem
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.pelnevik.building.home.presenter.HomeIndexPresenter
import com.pelnevik.building.home.ui.adapter.WorkbenchIndexAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.FragmentAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment registered for the "home/enterprise" route that acts as the contract's View and as the
 * pull-to-refresh listener, so refreshes and presenter results both land here.
 */
@FragmentAnno("home/enterprise")
@AndroidEntryPoint
class WorkbenchIndexFragment : BaseFragment<HomeIndexPresenter>(), HomeIndexContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays false until postLoadedEventOnce runs, and switchTeamSuccess resets it. While false,
     * requests pass true and the next data callback posts the loaded event again.
     */
    private var initialized = false // 首次加载标记
    private var projectAccessible = false // 项目是否可访问
    /**
     * Set to the tab content width minus the visible strip width once layout is measured. While it
     * is 0 or negative, scrolling leaves the shadow alpha untouched.
     */
    private var maxScroll = 0 // 标签最大滑动距离
    /**
     * Kept so setEnterpriseComprehensive can rebuild the last card with the conference figure,
     * whichever of the two results arrives first.
     */
    private var conferenceCount: ConferenceCount? = null // 视频会议数量

    private val kv by lazy { MMKV.defaultMMKV() }
    /**
     * Backed by MMKV under "kv_user_permissions", so every assignment is persisted, not just held
     * in memory.
     */
    private var userPermission: Set<String> by kv.stringSet("kv_user_permissions", emptySet())

    private val toolbarTitle by lazy { mRootView.findViewById<TextView>(R.id.toolbar_title) }
    private val swipeRefreshLayout by lazy { mRootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) }
    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * Starts with no data. initEventAndData fills it, and every later callback edits its data list
     * in place.
     */
    private val mAdapter by lazy { WorkbenchIndexAdapter(null) }
    private val headerTabScroll by lazy { mRootView.findViewById<HorizontalScrollView>(R.id.cl_header_tab) }
    private val shadowBtn by lazy { mRootView.findViewById<ImageButton>(R.id.ib_shadow) }
    /**
     * Width of the fade zone in pixels. The shadow is fully opaque until the strip comes within
     * this distance of its scroll end.
     */
    private val shadowWidth by lazy { mContext.dp2px(28f) }

    private val totalLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_project_count) }
    private val totalCount by lazy { mRootView.findViewById<TextView>(R.id.tv_project_count) }
    private val prepareLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_prepare_count) }
    private val prepareCount by lazy { mRootView.findViewById<TextView>(R.id.tv_prepare_count) }
    private val constructionLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_construction_count) }
    private val constructionCount by lazy { mRootView.findViewById<TextView>(R.id.tv_construction_count) }
    private val stopLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_stop_count) }
    private val stopCount by lazy { mRootView.findViewById<TextView>(R.id.tv_stop_count) }
    private val finishLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_finished_count) }
    private val finishCount by lazy { mRootView.findViewById<TextView>(R.id.tv_finished_count) }
    private val overLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_over_count) }
    private val overCount by lazy { mRootView.findViewById<TextView>(R.id.tv_over_count) }
    private val completeLayout by lazy { mRootView.findViewById<LinearLayout>(R.id.ll_complete_count) }
    private val completeCount by lazy { mRootView.findViewById<TextView>(R.id.tv_complete_count) }

    override fun getLayoutId() = R.layout.home_fragment_workbench_index

    override fun initEventAndData() {
        // Writes a one-entry set through the MMKV delegate, replacing whatever set was stored
        // before.
        userPermission = listOf("20120101").toHashSet()
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        RecyclerViewHelper.initRecyclerViewG(mContext, recyclerView, mAdapter, 2)
        recyclerView.noAnimation()
        // headerLayoutCount is added so the view type is read at the adapter position that
        // includes header rows. Type 2 cards take one of the two columns, so two sit side by side.
        // Every other type spans the full row width.
        mAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            val type = mAdapter.getItemViewType(position + mAdapter.headerLayoutCount)
            if (type == 2) 1 else gridLayoutManager.spanCount
        }
        // The roster and IoT callbacks only update cards already in this list, and the conference
        // and comprehensive callbacks index its last entry, so they all rely on this initial list.
        mAdapter.setNewData(DataUtil.createIndexData())
    }

    override fun initListeners() {
        // Posted so the strip already has its laid-out width when the tab widths are derived from
        // it.
        headerTabScroll.post { applyTabMinWidth() }
        // 标签右侧阴影点击
        shadowBtn.rxClick { headerTabScroll.fullScroll(View.FOCUS_RIGHT) }
        // 标签滚动变化监听
        headerTabScroll.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onHeaderScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY) }
        // 企业切换事件
        toolbarTitle.rxClick { Router.with(mContext).host("home").path("team").forward() }
        // 项目总览
        totalLayout.rxClick { navigateProjectList(0) }
        // 准备期
        prepareLayout.rxClick { navigateProjectList(1) }
        // 施工期
        constructionLayout.rxClick { navigateProjectList(2) }
        // 停工
        stopLayout.rxClick { navigateProjectList(3) }
        // 收尾期
        finishLayout.rxClick { navigateProjectList(4) }
        // 整改期
        completeLayout.rxClick { navigateProjectList(5) }
        // 竣工
        overLayout.rxClick { navigateProjectList(6) }
        // 首页子项列表点击事件
        mAdapter.setOnItemClickListener { adapter, view, position -> onWorkbenchItemClick(adapter, view, position) }
        // 业务模块点击
        mAdapter.setOnCustomItemClickListener(object : OnCustomItemClickListener {
            // A card of type 1 always opens the conference screen, whatever itemType the adapter
            // reports. Otherwise itemType 1 opens the enterprise roster, and any other value opens
            // the card's URL in the web view.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, itemType: Int) {
                val item = adapter.getItem(position) as WorkbenchDataItem
                if (item.type == 1) {
                    // 视频会议
                    Router.with(mContext).host("conference").path("index").putInt("TYPE", 2).forward()
                } else {
                    when (itemType) {
                        1 -> Router.with(mContext).host("labor").path("presentEnterprise").forward()
                        else -> if (item.url.isNullOrEmpty()) {
                            // A card with no URL does nothing on tap.
                            return
                        } else {
                            // The URL goes through formatToken first. If that returns null, no
                            // page is opened.
                            val formatUrl = formatToken(item.url)
                            LogUtil.d("formatUrl=$formatUrl")
                            if (formatUrl != null) X5WebViewActivity.start(mContext, formatUrl, item.title.orEmpty())
                        }
                    }
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, itemType: Int) {}
        })
    }

    /**
     * Requests again each time the fragment becomes visible. The argument is true only until the
     * first data callback has run.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) mPresenter.requestEnterpriseIndex(!initialized)
    }

    /**
     * Skips the request while hidden, because onHiddenChanged handles the request when the
     * fragment is shown again.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) mPresenter.requestEnterpriseIndex(!initialized)
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    // 接口方法
    //
    // /////////////////////////////////////////////////////////////////////////

    override fun showProgressLoading() {
        super.showProgressLoading()
    }

    override fun showProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, true)
    }

    override fun hideProgress() {
        SwipeRefreshHelper.controlRefresh(swipeRefreshLayout, false)
    }

    /**
     * Errors are shown inside the list through the adapter rather than as a separate dialog.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(mAdapter, msg)
    }

    /**
     * Pull-to-refresh calls without an argument, so the presenter's default applies, not the
     * !initialized flag.
     */
    override fun onRefresh() {
        mPresenter.requestEnterpriseIndex()
    }

    override fun setHomeIndex(success: Boolean, data: HomeIndex) {
        super.setHomeIndex(success, data)
    }

    @SuppressLint("SetTextI18n")
    override fun switchTeamSuccess() {
        // Resetting the flag makes the next request pass true and lets the next data callback post
        // the loaded event for the new team. The counts below show "-" until fresh data arrives.
        // The cards are not cleared.
        initialized = false

        toolbarTitle.text = getString(R.string.home_title_home_index)
        totalCount.text = "-"
        prepareCount.text = "-"
        constructionCount.text = "-"
        stopCount.text = "-"
        finishCount.text = "-"
        overCount.text = "-"
        completeCount.text = "-"
    }

    @SuppressLint("SetTextI18n")
    override fun setEnterpriseGeneral(general: EnterpriseGeneral) {
        // Each data callback starts with this call, so whichever result comes first posts the
        // loaded event.
        postLoadedEventOnce()

        toolbarTitle.text = general.enterpriseName
        totalCount.text = "${general.totalProject}"
        prepareCount.text = "${general.preparingProject}"
        constructionCount.text = "${general.constructingProject}"
        stopCount.text = "${general.stoppedProject}"
        finishCount.text = "${general.finishedProject}"
        overCount.text = "${general.doneProject}"
        completeCount.text = "${general.completedProject}"
        // Later sent as STATUS to the IoT monitor and project list screens.
        projectAccessible = general.projectAccessible
    }

    override fun setEnterpriseIndex(bean: EnterpriseIndex) {
        super.setEnterpriseIndex(bean)
    }

    override fun setRosterInfo(roster: RosterBaseInfo) {
        super.setRosterInfo(roster)
    }

    override fun setUnderReviewCount(count: Int) {
        super.setUnderReviewCount(count)
    }

    override fun setEnterpriseRoster(roster: EnterpriseRoster) {
        postLoadedEventOnce()

        // Every list entry's data must be a WorkbenchItem, or this cast throws. Type 1 marks the
        // roster card.
        val itemOld = mAdapter.data.find { (it.data as WorkbenchItem).type == 1 }
        val itemNew = DataUtil.convertRoster(roster.lastUpdateTime, roster.roster, 1)
        // The result is only applied to an existing card. If no type 1 card exists, the roster
        // data is dropped.
        if (itemOld != null) {
            val index = mAdapter.data.indexOf(itemOld)
            mAdapter.data[index] = itemNew
            mAdapter.notifyItemChanged(index)
        }
    }

    override fun setEnterpriseIot(iot: EnterpriseIot) {
        postLoadedEventOnce()

        // Same replace-only pattern as the roster, for the type 2 IoT card.
        val itemOld = mAdapter.data.find { (it.data as WorkbenchItem).type == 2 }
        val itemNew = DataUtil.convertIot(iot, 1)
        if (itemOld != null) {
            val index = mAdapter.data.indexOf(itemOld)
            mAdapter.data[index] = itemNew
            mAdapter.notifyItemChanged(index)
        }
    }

    override fun setEnterpriseInspection(inspection: MutableList<EnterpriseInspectionItem>) {
        postLoadedEventOnce()

        // 获取对象
        val itemOld = mAdapter.data.find { (it.data as WorkbenchItem).type == 3 }
        // An empty result removes the type 3 card if one exists. A non-empty result either inserts
        // a new card or replaces the existing one.
        if (inspection.isEmpty()) {
            // 删除列表
            if (itemOld != null) {
                val index = mAdapter.data.indexOf(itemOld)
                mAdapter.remove(index)
            }
        } else {
            // 创建元素
            val newItem = DataUtil.convertInspection(inspection, 1)
            // A new card is inserted at data index 2, so at least two entries must already be in
            // the list.
            if (itemOld == null) {
                // 添加元素
                mAdapter.addData(2, newItem)
            } else {
                // 更新元素
                val index = mAdapter.data.indexOf(itemOld)
                mAdapter.data[index] = newItem
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun setEnterpriseConference(count: ConferenceCount) {
        postLoadedEventOnce()

        conferenceCount = count
        // Relies on the last card holding a child titled "视频会议". For example, historyCount 5 sets
        // that child's value to "5" and redraws the card. If the child is missing, only
        // conferenceCount is stored.
        val position = mAdapter.data.size - 1
        val last = mAdapter.data[position]
        val items = (last.data as WorkbenchItem).items
        val child = items?.find { it.title == "视频会议" }
        if (child != null) {
            child.value = "${count.historyCount}"
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun setEnterpriseComprehensive(comprehensive: MutableList<EnterpriseInspectionItem>) {
        postLoadedEventOnce()

        // 替换末尾模块
        val position = mAdapter.data.size - 1
        // Rebuilds the last card entirely and passes the stored count, which is null if the
        // conference result has not arrived yet. In that case setEnterpriseConference patches the
        // child later.
        val newItem = DataUtil.convertComprehensive(comprehensive, conferenceCount)
        mAdapter.data[position] = newItem
        mAdapter.notifyItemChanged(position)
    }

    override fun setEnterpriseLeader(leader: MutableList<EnterpriseInspectionItem>) {
        postLoadedEventOnce()

        // 查找模块列表
        val itemOld = mAdapter.data.find { (it.data as WorkbenchItem).type == 7 }
        // The type 7 card follows the same remove, insert or replace rules as the inspection card,
        // but with a different insertion point.
        if (leader.isEmpty()) {
            // 删除列表
            if (itemOld != null) {
                val index = mAdapter.data.indexOf(itemOld)
                mAdapter.remove(index)
            }
        } else {
            // 创建元素
            val newItem = DataUtil.convertLeader(leader, 1)
            if (itemOld == null) {
                // 在项目管理模块之前添加
                val itemNew = mAdapter.data.find { (it.data as WorkbenchItem).type == 8 }
                // With five entries and the type 8 card at index 3, the new card goes to index 3.
                // Without a type 8 card it goes to index 4, so the last card stays last.
                val postion = if (itemNew != null) mAdapter.data.indexOf(itemNew) else mAdapter.data.size - 1
                mAdapter.addData(postion, newItem)
            } else {
                // 更新元素
                val index = mAdapter.data.indexOf(itemOld)
                mAdapter.data[index] = newItem
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun setEnterpriseManagement(list: MutableList<EnterpriseInspectionItem>) {
        postLoadedEventOnce()

        // 查找模块列表
        val itemOld = mAdapter.data.find { (it.data as WorkbenchItem).type == 8 }
        // An empty result removes the type 8 card. Otherwise the card is inserted or replaced.
        if (list.isEmpty()) {
            // 删除列表
            if (itemOld != null) {
                val index = mAdapter.data.indexOf(itemOld)
                mAdapter.remove(index)
            }
        } else {
            // 创建元素
            val newItem = DataUtil.convertProjectManagement(list, 1)
            if (itemOld == null) {
                // 添加元素
                val position = mAdapter.data.size - 1
                // Inserting at size - 1 keeps the comprehensive card last. For example, with four
                // entries the new card goes to index 3 and the old last entry moves to index 4.
                mAdapter.addData(position, newItem)
            } else {
                // 更新元素
                val index = mAdapter.data.indexOf(itemOld)
                mAdapter.data[index] = newItem
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun addModuleRecordSuccess(item: AppItem) {
        super.addModuleRecordSuccess(item)
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    // 其他事件函数
    //
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 计算标签最小宽度
     */
    private fun applyTabMinWidth() {
        // With a strip 1080 px wide, each of the six phase counts gets a minimum width of 270 px,
        // so about four fit on screen and the rest scroll.
        val targetTabWidth = headerTabScroll.width / 4
        prepareCount.minWidth = targetTabWidth
        constructionCount.minWidth = targetTabWidth
        stopCount.minWidth = targetTabWidth
        finishCount.minWidth = targetTabWidth
        overCount.minWidth = targetTabWidth
        completeCount.minWidth = targetTabWidth
        // Measured only after the minimum widths are applied, so the new tab widths are counted in
        // maxScroll.
        scheduleScrollMeasure()
    }

    /**
     * 标签滚动变化监听
     */
    private fun onHeaderScrolled(v: View, p1: Int, p2: Int, p3: Int, p4: Int) {
        // p1 is the new scrollX. leftMargin is the distance still left before the scroll end.
        if (maxScroll <= 0) return
        val leftMargin = maxScroll - p1
        // Example: maxScroll 400, shadowWidth 84 and scrollX 358 give leftMargin 42, so alpha is
        // 0.5. At scrollX 400 the shadow is fully transparent.
        if (leftMargin <= shadowWidth) {
            shadowBtn.alpha = leftMargin.toFloat() / shadowWidth //1.0f表示完全显示，0.0f表示完全透明
        } else {
            shadowBtn.alpha = 1.0f
        }
    }

    /**
     * 测量标签最大滚动距离
     */
    private fun scheduleScrollMeasure() = headerTabScroll.post {
        // Child 0 is the row holding the tabs. If it is narrower than the strip, maxScroll is
        // negative and the fade logic is skipped.
        val child = headerTabScroll.getChildAt(0)
        val childWidth = child.width
        val scrollWidth = headerTabScroll.width
        maxScroll = childWidth - scrollWidth
    }

    /**
     * 卡片列表点击
     */
    private fun onWorkbenchItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the type 2 IoT card and the type 1 roster card react to a whole-card tap. Other
        // types and null positions are ignored.
        val item = mAdapter.getItem(position) ?: return
        when ((item.data as WorkbenchItem).type) {
            //"物联检测"
            2 -> Router.with(mContext).host("home").path("iotMonitor").putString("TITLE", toolbarTitle.text.toString()).putBoolean("STATUS", projectAccessible).forward()
            //"人员花名册"
            1 -> Router.with(mContext).host("labor").path("presentEnterprise").forward()
        }
    }

    private fun postLoadedEventOnce() {
        // Posts event code 1003 once after each reset of initialized, then suppresses further
        // posts until switchTeamSuccess clears the flag.
        if (!initialized) {
            RxBus.post(BaseEvent<Any?>(1003L, null))
            initialized = true
        }
    }

    private fun navigateProjectList(type: Int) {
        // type is the phase index given by the header listeners, from 0 (overview) to 6. The
        // current header title and projectAccessible are passed along.
        Router.with(mContext).host("home").path("projectList").putString("TITLE", toolbarTitle.text.toString()).putInt("TYPE", type).putBoolean("STATUS", projectAccessible).forward()
    }
}

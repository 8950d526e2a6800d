/*
 * Shows an enterprise attendance dashboard, keyed by the "ID" intent extra. It has headcount
 * figures for all, manager and builder staff, an attendance-rate ring, and a three-page tab pager
 * of fragments. The presenter reloads on every onResume and on pull-to-refresh, and hands results
 * back through setData, which sets dataLoaded so later resumes pass false as loadData's second
 * argument. Vertical scrolling feeds updateTitleAlpha, which fades the app bar, status-bar strip
 * and toolbar from transparent to an opaque color chosen by mainType. Selecting a page restyles
 * the tab backgrounds.
 */
package com.pelnevik.building.labor.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.widget.CircularProgressBar
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentIndexContract
import com.pelnevik.building.labor.data.protocol.LaborPresentIndex
import com.pelnevik.building.labor.presenter.LaborEnterpriseIndexPresenter
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseCompanyFragment
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseSalaryFragment
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseStatisticsFragment
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.tint
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.BarUtils
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * Registers the activity with the router under host "labor" and path "presentEnterprise", so it
 * can be opened by route and receives the enterprise id as the "ID" extra.
 */
@RouterAnno(
    host = "labor",
    path = "presentEnterprise",
    desc = "劳务-企业-实名制界面"
)
@AndroidEntryPoint
class LaborEnterpriseIndexActivity :
    Hilt_LaborEnterpriseIndexActivity<LaborEnterpriseIndexPresenter>(),
    LaborPresentIndexContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null when the extra is absent; the same value goes to the presenter and into every
     * fragment's arguments.
     */
    private val enterpriseId: String? by lazy { intent.getStringExtra("ID") }

    /**
     * AppBarLayout
     */
    private val appBarLayout: AppBarLayout by lazy { findViewById(R.id.app_bar_layout) }

    /**
     * View状态栏
     */
    private val statusBarView: View by lazy { findViewById(R.id.view_status_bar) }

    /**
     * Toolbar
     */
    private val toolbar: Toolbar by lazy { findViewById(R.id.toolbar) }

    /**
     * TitleView
     */
    private val toolbarTitleView: TextView by lazy { findViewById(R.id.toolbar_title) }

    /**
     * ConsecutiveScrollerLayout
     */
    private val scrollerLayout: ConsecutiveScrollerLayout by lazy { findViewById(R.id.scrollerLayout) }

    /**
     * SmartTabLayout
     */
    private val tabLayout: SmartTabLayout by lazy { findViewById(R.id.tabLayout) }

    /**
     * ViewPager
     */
    private val viewPager: ViewPager by lazy { findViewById(R.id.viewPager) }

    /**
     * SwipeRefreshLayout
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipeRefreshLayout) }

    /**
     * TextView 人员出勤
     */
    private val attendanceCountView: TextView by lazy { findViewById(R.id.tv_attendance_count) }

    /**
     * TextView 人员合计
     */
    private val totalCountView: TextView by lazy { findViewById(R.id.tv_total_count) }

    /**
     * TextView 人员滞留
     */
    private val stayingCountView: TextView by lazy { findViewById(R.id.tv_staying_count) }

    /**
     * CircularProgressBar
     */
    private val progressBar: CircularProgressBar by lazy { findViewById(R.id.circularProgressBar) }

    /**
     * TextView 出勤率
     */
    private val progressText: TextView by lazy { findViewById(R.id.tv_progress) }

    /**
     * TextView 管理人员出勤
     */
    private val managerAttendanceCountView: TextView by lazy { findViewById(R.id.tv_attendance_manager_count) }

    /**
     * TextView 管理人员合计
     */
    private val managerTotalCountView: TextView by lazy { findViewById(R.id.tv_total_manager_count) }

    /**
     * TextView 管理人员滞留
     */
    private val managerStayingCountView: TextView by lazy { findViewById(R.id.tv_staying_manager_count) }

    /**
     * TextView 建筑人员出勤
     */
    private val laborAttendanceCountView: TextView by lazy { findViewById(R.id.tv_attendance_labor_count) }

    /**
     * TextView 建筑人员合计
     */
    private val laborTotalCountView: TextView by lazy { findViewById(R.id.tv_total_labor_count) }

    /**
     * TextView 建筑人员滞留
     */
    private val laborStayingCountView: TextView by lazy { findViewById(R.id.tv_staying_labor_count) }

    /**
     * 图片高度
     */
    private val imageHeight: Int by lazy { displayWidth() * 260 / 350 }

    /**
     * 滚动距离，超过此距离后，开始渐变
     */
    private val scrollStartOffset: Int by lazy { imageHeight / 2 }

    /**
     * 滚动距离终点，与起点之差用于计算渐变比例
     */
    private val scrollEndOffset: Int by lazy { imageHeight - 10 }

    /**
     * Bar
     */
    private val immersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }

    /**
     * 数据是否已经加载过
     */
    private var dataLoaded = false

    /**
     * Base-class hooks supply the layout and a white back icon; the icon is re-tinted later in
     * updateTitleAlpha for mainType 1.
     */
    override fun getLayout(): Int = R.layout.labor_activity_enterprise_index

    override fun getNavigationIcon(): Int = R.drawable.common_ic_back_white

    override fun hideProgress() {
        swipeRefreshLayout.hide()
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        // Registers this activity as the refresh listener, so a pull gesture lands in onRefresh.
        SwipeRefreshHelper.init(swipeRefreshLayout, this)
        setupViewPager()
    }

    /**
     * 设置TabItem背景
     */
    private fun updateTabBackground(position: Int) {
        // Falls back to a range holding only index 0 when the adapter is not set yet, so the loop
        // still visits the first tab.
        val tabIndex = 0.until(viewPager.adapter?.count ?: 1)
        tabIndex.forEach { index ->
            (tabLayout.getTabAt(index).findViewById<TextView>(R.id.custom_text)).also {
                // Only the selected tab gets a shaped background; every other tab is reset to
                // transparent, so the previously selected one is cleared.
                if (position == index) {
                    it.setBackgroundResource(
                        when (position) {
                            // With three pages, position 0 gets the start shape, position 2 the
                            // end shape and position 1 the center shape; a single-page pager would
                            // take the start shape because the 0 branch is checked first.
                            0 -> R.drawable.labor_bg_present_index_tab_start
                            else -> when (position) {
                                (viewPager.adapter?.count ?: 1) - 1 -> R.drawable.labor_bg_present_index_tab_end
                                else -> R.drawable.labor_bg_present_index_tab_center
                            }
                        }
                    )
                } else {
                    it.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }

    /**
     * setupViewPager
     */
    private fun setupViewPager() {
        // Each page gets its own Bundle carrying the enterprise id, and the second page also gets
        // TYPE 0.
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, FragmentPagerItems(mContext).apply {
            add(
                FragmentPagerItem.of("统计分析", LaborEnterpriseStatisticsFragment::class.java, Bundle().apply {
                    putString("ID", enterpriseId)
                })
            )
            add(
                FragmentPagerItem.of("在建项目", LaborEnterpriseCompanyFragment::class.java, Bundle().apply {
                    putInt("TYPE", 0) /*在建项目*/
                    putString("ID", enterpriseId)
                })
            )
            add(
                FragmentPagerItem.of("工资编制", LaborEnterpriseSalaryFragment::class.java, Bundle().apply {
                    putString("ID", enterpriseId)
                })
            )
        })
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)
        // A limit of 3 with three pages keeps every fragment alive while switching tabs, so none
        // of them is recreated.
        viewPager.offscreenPageLimit = 3
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabBackground(position)
            }
        })
        // onPageSelected does not fire for the initial page, so the first tab is styled by hand
        // here.
        updateTabBackground(0)
        scrollerLayout.setOnVerticalScrollChangeListener(onScrollChangedListener)
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        (statusBarView.layoutParams).also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = BarUtils.getStatusBarHeight()
            statusBarView.layoutParams = it
        }
        // Sticky children stop at the status-bar height plus 40 dp, and the same offset is used
        // for the layout's height adjustment.
        scrollerLayout.setStickyOffset(BarUtils.getStatusBarHeight() + dp2px(40f))
        scrollerLayout.setAdjustHeightOffset(BarUtils.getStatusBarHeight() + dp2px(40f))
    }

    override fun initWindowFlags() {
        setShowDarkStatus(false)
        // The theme must be set here, before the content view exists, to take effect; mainType 1
        // selects DarkTheme and any other value selects LightTheme.
        setTheme(if (mainType == 1) R.style.DarkTheme else R.style.LightTheme)
        immersionBar.statusBarDarkFont(false).init()
    }

    override fun onRefresh() {
        // Posts an event with code 8002 and a null payload before reloading the header, so any
        // listeners on RxBus can react to the same pull.
        RxBus.post(BaseEvent<Any?>(8002L, null))
        mPresenter.loadData(enterpriseId)
    }

    override fun onResume() {
        super.onResume()
        // True is passed only until setData has run once; after a successful load, later resumes
        // pass false.
        mPresenter.loadData(enterpriseId, !dataLoaded)
    }

    override fun setData(data: LaborPresentIndex) {
        dataLoaded = true
        // Each block updates only when its group is present, so a missing group leaves the
        // previous values on screen.
        data.all?.also { vo ->
            attendanceCountView.text = vo.attendanceCount.toString()
            totalCountView.text = vo.totalCount.toString()
            stayingCountView.text = vo.stayingCount.toString()
            // Only the "all" group drives the ring. The percentage is formatted with one optional
            // decimal, converted to float, animated over 800 ms and shown as text.
            DecimalUtil.percent(vo.attendanceCount, vo.totalCount, "#.#").toFloat().also {
                progressBar.setProgressWithAnimation(it, 800L)
                progressText.text = DecimalUtil.percentUnit(it, "#.#")
            }
        }
        data.manager?.also { vo ->
            managerAttendanceCountView.text = vo.attendanceCount.toString()
            managerTotalCountView.text = vo.totalCount.toString()
            managerStayingCountView.text = vo.stayingCount.toString()
        }
        data.builder?.also { vo ->
            laborAttendanceCountView.text = vo.attendanceCount.toString()
            laborTotalCountView.text = vo.totalCount.toString()
            laborStayingCountView.text = vo.stayingCount.toString()
        }
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        swipeRefreshLayout.show()
    }

    /**
     * onScrollChangedListener
     */
    private val onScrollChangedListener =
        ConsecutiveScrollerLayout.OnVerticalScrollChangeListener { _, scrollY, _, _ ->
            updateTitleAlpha(scrollY - scrollStartOffset)
        }

    /**
     * 渐变Title的背景色
     */
    private fun updateTitleAlpha(scroll: Int) {
        // Integer math maps the scroll past the start offset to alpha. For example, a 1080 px wide
        // display gives imageHeight 802, start 401 and end 792, a span of 391. At scrollY 500,
        // scroll 99 gives 9900/391 = 25, then 25*425/100 = 106. Full 255 is reached near scrollY
        // 636, before the end offset.
        var alpha = scroll * 100 / (scrollEndOffset - scrollStartOffset) * 425 / 100
        // 确保alpha在0-255之间
        alpha = when {
            // Scroll positions above the start offset give a negative value, which is clamped to
            // fully transparent.
            alpha < 0 -> 0
            alpha > 255 -> 255
            else -> alpha
        }

        // mainType 1 fades toward white; any other value fades toward a blue.
        val argb = when (mainType) {
            1 -> Color.argb(alpha, 255, 255, 255)
            else -> Color.argb(alpha, 0, 113, 247)
        }
        appBarLayout.setBackgroundColor(argb)
        statusBarView.setBackgroundColor(argb)
        toolbar.setBackgroundColor(argb)
        when (mainType) {
            1 -> {
                // Once alpha exceeds 50 on the white bar, the title, back icon and status-bar
                // icons switch to dark so they remain readable; at 50 or below they stay white on
                // the mostly transparent bar.
                val textColor = when (alpha > 50) {
                    true -> Color.argb(alpha, 51, 51, 51)
                    else -> Color.WHITE
                }
                (toolbarTitleView).setTextColor(textColor)
                val navigationIcon = R.drawable.common_ic_back_white.tint(mContext, textColor)
                mToolbar?.navigationIcon = navigationIcon
                immersionBar.statusBarDarkFont(alpha > 50).init()
            }
            else -> Unit
        }
    }
}

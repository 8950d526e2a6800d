/*
 * Shows one project's on-site labor dashboard: headcount totals, manager and worker attendance, a
 * scrolling strip of warning counts, and four tabbed pages of detail fragments. The project id and
 * the starting tab come from the launching intent. Each resume and each pull-to-refresh asks the
 * presenter to load data, and the presenter answers through showProgress, setData, showError and
 * hideProgress. Two scroll listeners drive the visuals. Vertical scrolling fades in the toolbar
 * band, and horizontal scrolling of the warning strip fades the arrow shadow at its right edge.
 * Taps on warning cells and attendance areas open other routed screens, passing the same project
 * id.
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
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
import com.pelnevik.building.labor.presenter.LaborPresentIndexPresenter
import com.pelnevik.building.labor.ui.fragment.LaborPresentCompanyFragment
import com.pelnevik.building.labor.ui.fragment.LaborPresentStatisticsFragment
import com.pelnevik.building.labor.ui.fragment.LaborPresentWorkFragment
import com.pelnevik.building.labor.ui.fragment.LaborTrainingStatisticsFragment
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.tint
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.BarUtils
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

/**
 * 实时在场-首页界面
 */
@AndroidEntryPoint
@RouterAnno(
    desc = "劳务-实时在场-首页界面",
    path = "present",
    host = "labor"
)
/**
 * Acts as the presenter's view and as the swipe-refresh listener, so all data arrives through the
 * contract callbacks below.
 */
class LaborPresentIndexActivity : Hilt_LaborPresentIndexActivity<LaborPresentIndexPresenter>(),
    LaborPresentIndexContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     *  项目数据是否已经完成加载
     */
    private var dataLoaded = false

    /**
     * Can be null when the intent has no "ID" extra. It is passed unchanged to the presenter, to
     * every pager fragment and to both outgoing routes.
     */
    private val mProjectId: String? by lazy {
        intent.getStringExtra("ID")
    }

    private val appBarLayout: AppBarLayout by lazy {
        findViewById(R.id.app_bar_layout)
    }

    private val mViewStatusBar by lazy {
        findViewById<View>(R.id.view_status_bar)
    }

    private val mToolbarView: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }

    private val mTvTitle by lazy {
        findViewById<TextView>(R.id.toolbar_title)
    }

    private val mTitle: String? by lazy {
        intent.getStringExtra("TITLE")
    }

    /**
     * Index of the tab to show first, defaulting to 0. setupPager uses it to pick the starting
     * page, and initListeners uses it to highlight that page's tab.
     */
    private val mPosition: Int by lazy {
        intent.getIntExtra("POSITION", 0)
    }

    private val mRefreshLayout: SwipeRefreshLayout by lazy {
        findViewById(R.id.swipeRefreshLayout)
    }

    private val mScrollerLayout: ConsecutiveScrollerLayout by lazy {
        findViewById(R.id.scrollerLayout)
    }

    private val mTabLayout: SmartTabLayout by lazy {
        findViewById(R.id.tabLayout)
    }

    private val mViewPager: ViewPager by lazy {
        findViewById(R.id.viewPager)
    }

    // 在场总数
    private val mTvAttendanceCount: TextView by lazy {
        findViewById(R.id.tv_attendance_count)
    }

    // 劳务人员总数
    private val mTvTotalCount: TextView by lazy {
        findViewById(R.id.tv_total_count)
    }

    // 在场人数
    private val mTvStayingCount: TextView by lazy {
        findViewById(R.id.tv_staying_count)
    }

    // 在场百分比
    private val mCircularProgressBar: CircularProgressBar by lazy {
        findViewById(R.id.circularProgressBar)
    }

    // 在场百分比
    private val mTvProgress: TextView by lazy {
        findViewById(R.id.tv_progress)
    }

    // 管理人员出勤区域
    private val mVAttendanceManager: View by lazy {
        findViewById(R.id.v_attendance_manager)
    }

    // 管理人员出勤数
    private val mTvAttendanceManagerCount: TextView by lazy {
        findViewById(R.id.tv_attendance_manager_count)
    }

    // 管理人员在职数
    private val mTvTotalManagerCount: TextView by lazy {
        findViewById(R.id.tv_total_manager_count)
    }

    // 管理人员在场数
    private val mTvStayingManagerCount: TextView by lazy {
        findViewById(R.id.tv_staying_manager_count)
    }

    // 建筑工人出勤区域
    private val mVAttendanceLabor: View by lazy {
        findViewById(R.id.v_attendance_labor)
    }

    // 建筑工人出勤数
    private val mTvAttendanceLaborCount: TextView by lazy {
        findViewById(R.id.tv_attendance_labor_count)
    }

    // 建筑工人在职数
    private val mTvTotalLaborCount: TextView by lazy {
        findViewById(R.id.tv_total_labor_count)
    }

    // 建筑工人在场数
    private val mTvStayingLaborCount: TextView by lazy {
        findViewById(R.id.tv_staying_labor_count)
    }

    // 黑名单数量
    private val mTvBlacklist: TextView by lazy {
        findViewById(R.id.tv_blacklist)
    }

    // 黑名单
    private val mClBlacklist: ConstraintLayout by lazy {
        findViewById(R.id.cl_blacklist)
    }

    // 身份证过期数量
    private val mTvExpired: TextView by lazy {
        findViewById(R.id.tv_expired)
    }

    // 身份证过期
    private val mClExpired: ConstraintLayout by lazy {
        findViewById(R.id.cl_expired)
    }

    // 老年人身份证
    private val mTvElderly: TextView by lazy {
        findViewById(R.id.tv_elderly)
    }

    // 老年人身份证点击区域
    private val mClElderly: ConstraintLayout by lazy {
        findViewById(R.id.cl_elderly)
    }

    // 超龄人员
    private val mTvSuperAged: TextView by lazy {
        findViewById(R.id.tv_super_aged)
    }

    // 超龄人员点击区域
    private val mClSuperAged: ConstraintLayout by lazy {
        findViewById(R.id.cl_super_aged)
    }

    // 证书过期
    private val mTvCertificateExpiration: TextView by lazy {
        findViewById(R.id.tv_certificate_expiration)
    }

    // 证书过期点击区域
    private val mClCertificateExpiration: ConstraintLayout by lazy {
        findViewById(R.id.cl_certificate_expiration)
    }

    // 工资无协议
    private val mTvNoAgreement: TextView by lazy {
        findViewById(R.id.tv_no_agreement)
    }

    // 工资无协议点击区域
    private val mClNoAgreement: ConstraintLayout by lazy {
        findViewById(R.id.cl_no_agreement)
    }

    // 旷工
    private val mTvNoAttendance: TextView by lazy {
        findViewById(R.id.tv_no_attendance)
    }

    // 旷工点击区域
    private val mClNoAttendance: ConstraintLayout by lazy {
        findViewById(R.id.cl_no_attendance)
    }

    /**
     *  每个数据条目的宽度
     */
    private val mDataWidth: Int by lazy {
        (displayWidth() - dp2px(24f)) / 4
    }

    /**
     *  折叠部分的高度
     */
    private val mCollapsingHeight: Int by lazy {
        // Keeps the header's aspect ratio at 296:350 of the screen width. For example, a 1080 px
        // wide screen gives 1080*296/350 = 913 after integer division, and a half height of 456.
        displayWidth() * 296 / 350
    }

    private val mCollapsingHalfHeight: Int by lazy {
        mCollapsingHeight / 2
    }

    /**
     *  标题栏消失需要垂直滑动的距离
     */
    private val mTitleDisappearDistance: Int by lazy {
        // The toolbar fade spans from half the collapsing height up to this distance.
        // updateToolbarAlpha divides by the difference, so that difference must stay positive.
        mCollapsingHeight + dp2px(35.5f) - 10
    }

    private val mImmersionBar: ImmersionBar by lazy {
        ImmersionBar.with(this)
    }

    //预警数据的横向滚动布局
    private val mHeaderScrollView: HorizontalScrollView by lazy {
        findViewById(R.id.cl_header_person)
    }

    //阴影处理
    private val mIbShadow: ImageButton by lazy {
        findViewById(R.id.ib_shadow)
    }

    //渐变长度
    private val mGradualChangeDistance: Int by lazy {
        dp2px(28f)
    }

    //横向滚动布局的滚动范围
    private var mContentScrollRange = 0

    override fun getLayout(): Int {
        return R.layout.labor_activity_present_index
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.common_ic_back_white
    }

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        mTitle?.let { setTitle(it) }
        // 设置每一个条目的宽度
        mClBlacklist.layoutParams = mClBlacklist.layoutParams.apply { this.width = mDataWidth }
        mClExpired.layoutParams = mClExpired.layoutParams.apply { this.width = mDataWidth }
        mClElderly.layoutParams = mClElderly.layoutParams.apply { this.width = mDataWidth }
        mClSuperAged.layoutParams = mClSuperAged.layoutParams.apply { this.width = mDataWidth }
        // Five cells at a quarter of the usable width each are already wider than the screen, so
        // the warning strip scrolls horizontally. The no-agreement and no-attendance cells keep
        // their layout widths.
        mClCertificateExpiration.layoutParams =
            mClCertificateExpiration.layoutParams.apply { this.width = mDataWidth }

        // The second argument is this activity, which implements OnRefreshListener, so a pull
        // gesture ends up in onRefresh.
        SwipeRefreshHelper.init(
            mRefreshLayout,
            this
        )

        // 设置ViewPager
        setupPager()
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        // The placeholder view takes the status bar's height so that the coloured band painted by
        // updateToolbarAlpha also covers the status bar area.
        mViewStatusBar.layoutParams =
            mViewStatusBar.layoutParams.apply {
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
                this.height = BarUtils.getStatusBarHeight()
            }
        // Sticky children in the scroller stop at the status bar height plus 40dp, which keeps
        // them below the toolbar rather than behind it.
        mScrollerLayout.setStickyOffset(BarUtils.getStatusBarHeight() + dp2px(40f))
    }

    override fun initWindowFlags() {
        setShowDarkStatus(false)
        // mainType 1 selects the dark theme. The same flag later picks the white or blue fade
        // colour and the title colour rules.
        setTheme(if (mainType == 1) R.style.DarkTheme else R.style.LightTheme)
        mImmersionBar.statusBarDarkFont(false).init()
    }

    override fun initListeners() {
        // 页面改变时切换tab的状态
        mViewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // ViewPager reports only later selections here, so the starting tab is also
                    // highlighted directly with mPosition.
                    updateTabHighlight(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )
        // 高亮初始页面的tab
        updateTabHighlight(mPosition)

        // 布局完成后根据子view的宽度计算滚动范围
        mHeaderScrollView.post {
            // Runs after layout so the child has a real width. The range is the content width
            // minus the screen width: for example, 1500 px of content on a 1080 px screen gives
            // 420 px of scroll.
            val containerView: View = mHeaderScrollView.getChildAt(0)
            val containerWidth: Int = containerView.width
            val maxScrollDistance: Int = containerWidth - displayWidth()
            mContentScrollRange = maxScrollDistance
        }
        // 点击箭头滚动到最右侧
        mIbShadow.rxClick {
            // Jumps straight to the right end. The scroll listener below then fades the shadow to
            // alpha 0.
            mHeaderScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
        }
        // 滚动时根据剩余距离调整阴影透明度
        mHeaderScrollView.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            if (mContentScrollRange > 0) {
                // Alpha falls linearly to 0 over the last mGradualChangeDistance pixels. For
                // example, with an 84 px fade length and a 420 px range, scrollX 378 leaves 42 px
                // and gives alpha 0.5, while scrollX 420 gives 0.
                val distance: Int = mContentScrollRange - scrollX
                if (distance <= mGradualChangeDistance) {
                    mIbShadow.alpha = distance.toFloat() / mGradualChangeDistance
                } else {
                    mIbShadow.alpha = 1f
                }
            }
        }

        // The type codes 0 to 6 follow the order documented on openPersonList, so reordering cells
        // here must keep those codes.
        mClBlacklist.rxClick {
            openPersonList(0)
        }
        mClExpired.rxClick {
            openPersonList(1)
        }
        mClElderly.rxClick {
            openPersonList(2)
        }
        mClSuperAged.rxClick {
            openPersonList(3)
        }
        mClCertificateExpiration.rxClick {
            openPersonList(4)
        }
        mClNoAgreement.rxClick {
            openPersonList(5)
        }
        mClNoAttendance.rxClick {
            openPersonList(6)
        }

        /**
         *  监听竖直方向滚动事件
         */
        mScrollerLayout.setOnVerticalScrollChangeListener { _, scrollY, _, _ ->
            // 计算超出折叠高度一半后的滚动距离
            val collapsingDistance = scrollY - mCollapsingHalfHeight
            // Stays negative, so the alpha clamps to 0 and the toolbar stays transparent, until
            // the scroll passes half the collapsing height.
            updateToolbarAlpha(collapsingDistance)
        }

        mVAttendanceManager.rxClick {
            // The manager area sends "10" and the worker area sends "20" as the TYPE string to the
            // attendance record route.
            openRecordDeep("10")
        }
        mVAttendanceLabor.rxClick {
            openRecordDeep("20")
        }

    }

    /**
     * 设置ViewPager
     */
    private fun setupPager() {
        // Builds four pages in a fixed order: statistics, company, work type and training. That
        // index order is what mPosition and the first/last background choice in updateTabHighlight
        // rely on.
        val pages: FragmentPagerItems = FragmentPagerItems(mContext)
        if (true) {
            val params = bundleOf(
                "ID" to mProjectId
            )
            pages.add(
                FragmentPagerItem.of(
                    "统计",
                    LaborPresentStatisticsFragment::class.java,
                    params
                )
            )
        }
        if (true) {
            val params = bundleOf(
                "TYPE" to 0,
                "ID" to mProjectId
            )
            // The company page gets TYPE 0. Both the work-type and training pages get TYPE 1, and
            // every page gets the project id.
            pages.add(
                FragmentPagerItem.of(
                    "公司",
                    LaborPresentCompanyFragment::class.java,
                    params
                )
            )
        }
        if (true) {
            val params = bundleOf(
                "TYPE" to 1,
                "ID" to mProjectId
            )
            pages.add(
                FragmentPagerItem.of(
                    "工种",
                    LaborPresentWorkFragment::class.java,
                    params
                )
            )
        }
        if (true) {
            val params = bundleOf(
                "TYPE" to 1,
                "ID" to mProjectId
            )
            pages.add(
                FragmentPagerItem.of(
                    "教育培训",
                    LaborTrainingStatisticsFragment::class.java,
                    params
                )
            )
        }
        val adapter = FragmentPagerItemAdapter(
            supportFragmentManager, pages
        )

        mViewPager.adapter = adapter
        mTabLayout.setViewPager(mViewPager)
        // 设置缓存个数
        mViewPager.offscreenPageLimit = 4
        // Page 0 is already the default, so the current item is set only for a later page.
        if (mPosition > 0) {
            mViewPager.currentItem = mPosition
        }
    }

    /**
     * 更新tab的样式
     * @param position 当前显示的tab页签的序号
     */
    private fun updateTabHighlight(position: Int) {
        // Falls back to one tab when no adapter is set, so the loop still runs once.
        val tabCount = mViewPager.adapter?.count ?: 1
        // 选中的tab设置背景，其余tab背景置透明
        for (index in 0 until tabCount) {
            val smartTab = mTabLayout.getTabAt(index)
            val textView = smartTab.findViewById<TextView>(R.id.custom_text)
            // The selected tab gets a left-rounded, centre or right-rounded background according
            // to whether it is first, middle or last. For example, with 4 tabs, position 3 uses
            // the end background and positions 1 and 2 use the centre one.
            if (position == index) {// 选中的页面
                if (position == 0) {
                    textView.setBackgroundResource(R.drawable.labor_bg_present_index_tab_start)
                } else if (position == tabCount - 1) {
                    textView.setBackgroundResource(R.drawable.labor_bg_present_index_tab_end)
                } else {
                    textView.setBackgroundResource(R.drawable.labor_bg_present_index_tab_center)
                }
            } else {// 没有选中的页面置透明
                textView.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    /**
     * Maps the scroll distance beyond half the collapsing height onto an alpha of 0 to 255.
     */
    private fun updateToolbarAlpha(distanceY: Int) {
        // 按滑动比例计算标题背景的透明度
        val appbarAlpha = distanceY * 100 / (mTitleDisappearDistance - mCollapsingHalfHeight) * 425 / 100
        // Integer steps truncate at each operation. For example, if the denominator is 553, a
        // distanceY of 100 gives 10000/553 = 18, and 18*425/100 = 76. Alpha reaches 255 at about
        // 60% of the fade span and is clamped there.
        var alpha = appbarAlpha
        if (alpha < 0) {
            alpha = 0
        }
        if (alpha > 255) {
            alpha = 255
        }
        // 标题背景渐变的颜色
        val backgroundColor = when (mainType) {
            1 -> Color.argb(alpha, 255, 255, 255)
            else -> {
                Color.argb(alpha, 0, 113, 247)
            }
        }
        appBarLayout.setBackgroundColor(backgroundColor)
        mViewStatusBar.setBackgroundColor(backgroundColor)
        mToolbarView.setBackgroundColor(backgroundColor)

        // 浅色主题时，标题颜色需要跟随滚动变化
        if (mainType == 1) {
            // 透明度超过50时把白色字体改为深色字体
            val titleColor = if (alpha > 50) {
                Color.argb(alpha, 51, 51, 51)
            } else {
                Color.WHITE
            }
            mTvTitle.setTextColor(titleColor)
            mToolbar?.navigationIcon = R.drawable.common_ic_back_white.tint(mContext, titleColor)
            // Status bar icons switch to dark at the same threshold as the title, so they stay
            // readable on the white band.
            mImmersionBar.statusBarDarkFont(alpha > 50).init()
        }
    }

    /**
     * The bus event goes out before the reload, so any subscriber can refresh alongside the header
     * data.
     */
    override fun onRefresh() {
        // 刷新时发送事件通知
        RxBus.post(BaseEvent(8002L, null))
        mPresenter.loadData(mProjectId)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. The second argument is true only until setData has run once,
        // and false on later resumes.
        mPresenter.loadData(mProjectId, !dataLoaded)
    }

    override fun showProgress() {
        mRefreshLayout.show()
    }

    @SuppressLint("SetTextI18n")
    override fun setData(data: LaborPresentIndex) {
        // Set even when every section of the response is null. A null section leaves its views
        // showing whatever they displayed before.
        dataLoaded = true
        data.all?.let {
            // 在场总数
            mTvAttendanceCount.text = "${it.attendanceCount}"
            // 劳务人员总数
            mTvTotalCount.text = "${it.totalCount}"
            // 在场人数
            mTvStayingCount.text = "${it.stayingCount}"
            // Gives the attendance percentage of attendanceCount over totalCount, formatted with
            // one decimal and parsed back to a float. The ring animates to it over 800 ms, and the
            // label formats the same value.
            val progress = DecimalUtil.percent(it.attendanceCount, it.totalCount, "#.#").toFloat()
            mCircularProgressBar.setProgressWithAnimation(progress, 800L)
            mTvProgress.text = DecimalUtil.percentUnit(progress, "#.#")
        }
        data.manager?.let {
            // 管理人员出勤数
            mTvAttendanceManagerCount.text = "${it.attendanceCount}"
            // 管理人员在职数
            mTvTotalManagerCount.text = "${it.totalCount}"
            // 管理人员在场数
            mTvStayingManagerCount.text = "${it.stayingCount}"
        }
        data.builder?.let {
            // 建筑工人出勤数
            mTvAttendanceLaborCount.text = "${it.attendanceCount}"
            // 建筑工人在职数
            mTvTotalLaborCount.text = "${it.totalCount}"
            // 建筑工人在场数
            mTvStayingLaborCount.text = "${it.stayingCount}"
        }
        data.warning?.let {
            // 黑名单
            mTvBlacklist.text = "${it.blacklistCount}"
            // 身份证过期
            mTvExpired.text = "${it.identityNumberExpiredCount}"
            // 老年人身份证
            mTvElderly.text = "${it.elderCount}"
            // 超龄人员
            mTvSuperAged.text = "${it.overAgeCount}"
            // 证书过期
            mTvCertificateExpiration.text = "${it.certificateExpireCount}"
            // 工资无协议
            mTvNoAgreement.text = "${it.noAgreementCount}"
            // The absence count is shown only when a config is present and isOpen equals 1.
            // Otherwise a dash is shown. The days value stored in the tag is what openPersonList
            // sends as DATA.
            if (null != it.absenteeismConfig && 1 == it.absenteeismConfig.isOpen) {
                // 旷工
                mTvNoAttendance.text = "${it.absenteeismConfig.count}"
                mTvNoAttendance.tag = it.absenteeismConfig.days
            } else {
                // 旷工
                mTvNoAttendance.text = "-"
            }
        }
    }

    /**
     * Only the message is shown, as a toast. The code is not used here.
     */
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun hideProgress() {
        mRefreshLayout.hide()
    }

    /**
     * 跳转人员列表
     * @param type 0黑名单
     *             1身份证过期
     *             2老年人
     *             3超龄人员
     *             4证书过期
     *             5工资无协议
     *             6旷工
     */
    private fun openPersonList(type: Int) {
        // Opens the labor present/person route with the warning type and project id. DATA is the
        // absence-days tag as a string, or null when the tag is not an Int, and it is attached for
        // every type, not only type 6.
        Router
            .with(mContext)
            .host("labor")
            .path("present/person")
            .putInt("TYPE", type)
            .putString("ID", mProjectId)
            .putString("DATA", (mTvNoAttendance.tag as? Int)?.toString())
            .forward()
    }

    /**
     * 跳转考勤记录
     */
    private fun openRecordDeep(type: String) {
        // Routes to the labor attendance/recordDeep screen with the caller's TYPE string and the
        // project id.
        Router
            .with(mContext)
            .host("labor")
            .path("attendance/recordDeep")
            .putString("TYPE", type)
            .putString("ID", mProjectId)
            .forward()
    }
}

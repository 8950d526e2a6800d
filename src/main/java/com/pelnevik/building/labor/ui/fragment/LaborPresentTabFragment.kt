/*
 * Shows one category of attendance-preview people as pages of LaborPresentPersonFragment inside a
 * ViewPager, with a SmartTabLayout strip above them. onCreate copies TYPE, KEY, ID and DATA from
 * the arguments. initEventAndData then builds the pages that match TYPE, and initListeners hooks
 * page changes so that only the selected tab gets a highlighted background. Each child page gets
 * its own Bundle with the same TYPE and ID. The sub-filtered categories also add a KEY, and type 6
 * adds DATA.
 */
package com.pelnevik.building.labor.ui.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborPresentPersonContract
import com.pelnevik.building.labor.data.protocol.LaborBlacklistItem
import com.pelnevik.building.labor.data.protocol.LaborRosterIndex
import com.pelnevik.building.labor.presenter.LaborPresentPersonPresenter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import dagger.hilt.android.AndroidEntryPoint

/**
 * 考勤情况预览-tab
 *
 */
@AndroidEntryPoint
class LaborPresentTabFragment : Hilt_LaborPresentTabFragment<LaborPresentPersonPresenter>(), LaborPresentPersonContract.View {

    /**
     * 碎片的 Type
     */
    private var type: Int = 0

    /**
     * 结构类型
     */
    private var key: Int? = null

    /**
     * 单位 id
     */
    private var sourceId: String? = null

    /**
     * 统计数据
     */
    private var data: String? = null

    /**
     * Looked up lazily from mRootView on first use, so it must not be touched before the root view
     * exists; only the branches for types 2, 3 and 5 call visible() on it.
     */
    private val tabLayout: SmartTabLayout by lazy { mRootView.findViewById<SmartTabLayout>(R.id.tabLayout) }

    /**
     * Hosts the child pages; its adapter is assigned once in initPages and is read again by
     * updateTabStyles to count the tabs.
     */
    private val viewPager: ViewPager by lazy { mRootView.findViewById<ViewPager>(R.id.viewPager) }

    override fun getLayoutId(): Int = R.layout.labor_fragment_present_tab

    /**
     * The pages depend on the type parsed in onCreate, so the arguments must already be read when
     * this runs.
     */
    override fun initEventAndData() {
        initPages()
    }

    override fun initListeners() {
        // Every selection restyles all tabs rather than only the old and new ones, which leaves
        // exactly one tab highlighted.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
            }
        })
        // Styles tab 0 up front, since the listener above reacts only to later page selections.
        updateTabStyles(0)
    }

    /**
     * Progress and error callbacks are left empty, so this tab container shows no loading state or
     * error message itself.
     */
    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun showError(code: Int, msg: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getInt returns 0 for a missing key, so type falls back to 0 both when arguments
        // is null and when TYPE is absent, while key is null only when arguments itself is null.
        type = arguments?.getInt("TYPE") ?: 0
        key = arguments?.getInt("KEY")
        sourceId = arguments?.getString("ID")
        // DATA is forwarded only to the type 6 page.
        data = arguments?.getString("DATA")
    }

    /**
     * 初始化 Fragments
     */
    private fun initPages() {
        // Each branch adds pages in display order; a type outside 0 to 6 matches no branch and
        // leaves the pager with no pages.
        val pages = FragmentPagerItems(mContext).apply {
            when (type) {
                0 -> {
                    val bundle = Bundle().also {
                        it.putInt("TYPE", 0)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("黑名单", LaborPresentPersonFragment::class.java, bundle))
                }
                1 -> {
                    val bundle = Bundle().also {
                        it.putInt("TYPE", 1)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("证件过期", LaborPresentPersonFragment::class.java, bundle))
                }
                // Types 2 and 3 share one shape: a first page with KEY -1, then pages with KEY 0
                // and KEY 1, three tabs in total.
                2 -> {
                    tabLayout.visible()
                    val bundleAll = Bundle().also {
                        it.putInt("TYPE", 2)
                        it.putInt("KEY", -1)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("全部", LaborPresentPersonFragment::class.java, bundleAll))
                    val bundleOneMale = Bundle().also {
                        it.putInt("TYPE", 2)
                        it.putInt("KEY", 0)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("大龄男性", LaborPresentPersonFragment::class.java, bundleOneMale))
                    val bundleOneFemale = Bundle().also {
                        it.putInt("TYPE", 2)
                        it.putInt("KEY", 1)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("大龄女性", LaborPresentPersonFragment::class.java, bundleOneFemale))
                }
                3 -> {
                    tabLayout.visible()
                    val bundle = Bundle().also {
                        it.putInt("TYPE", 3)
                        it.putInt("KEY", -1)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("全部", LaborPresentPersonFragment::class.java, bundle))
                    val bundleTwoMale = Bundle().also {
                        it.putInt("TYPE", 3)
                        it.putInt("KEY", 0)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("超龄男性", LaborPresentPersonFragment::class.java, bundleTwoMale))
                    val bundleTwoFemale = Bundle().also {
                        it.putInt("TYPE", 3)
                        it.putInt("KEY", 1)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("超龄女性", LaborPresentPersonFragment::class.java, bundleTwoFemale))
                }
                4 -> {
                    val bundle = Bundle().also {
                        it.putInt("TYPE", 4)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("证书过期", LaborPresentPersonFragment::class.java, bundle))
                }
                // Type 5 has two tabs, using KEY 1 and KEY 2; there is no KEY -1 or KEY 0 page for
                // it.
                5 -> {
                    tabLayout.visible()
                    val bundleEnter = Bundle().also {
                        it.putInt("TYPE", 5)
                        it.putInt("KEY", 1)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("未签订进场协议", LaborPresentPersonFragment::class.java, bundleEnter))
                    val bundleOut = Bundle().also {
                        it.putInt("TYPE", 5)
                        it.putInt("KEY", 2)
                        it.putString("ID", sourceId)
                    }
                    add(FragmentPagerItem.of("未签订出场协议", LaborPresentPersonFragment::class.java, bundleOut))
                }
                // The only branch that passes the DATA string on to the child page.
                6 -> {
                    val bundle = Bundle().also {
                        it.putInt("TYPE", 6)
                        it.putString("ID", sourceId)
                        it.putString("DATA", data)
                    }
                    add(FragmentPagerItem.of("连续未出勤", LaborPresentPersonFragment::class.java, bundle))
                }
            }
        }
        // Using childFragmentManager makes the pages children of this fragment, tied to its
        // lifecycle.
        val adapter =
            FragmentPagerItemAdapter(childFragmentManager, pages)
        viewPager.adapter = adapter

        // Called after the adapter is set because SmartTabLayout builds its tabs from the pager's
        // adapter and page titles.
        tabLayout.setViewPager(viewPager)
    }

    /**
     * 更新 Tab 样式
     */
    private fun updateTabStyles(position: Int) {
        // With no adapter set, pageCount falls back to 1, so the loop visits only tab 0.
        val adapter = viewPager.adapter
        val pageCount = adapter?.count ?: 1
        for (i in 0 until pageCount) {
            val tab = tabLayout.getTabAt(i)
            // Each tab view must contain a TextView with id custom_text, or the background calls
            // below fail on a null view.
            val tabText = tab.findViewById<TextView>(R.id.custom_text)
            // The when checks 0 before pageCount - 1, so a single-page pager gets the start
            // background. With three pages, position 0 gets start, 1 gets center and 2 gets end.
            // With two pages (type 5), position 1 gets end.
            if (position == i) {
                tabText.setBackgroundResource(
                    when (position) {
                        0 -> R.drawable.labor_bg_present_index_tab_start
                        (pageCount - 1) -> R.drawable.labor_bg_present_index_tab_end
                        else -> R.drawable.labor_bg_present_index_tab_center
                    }
                )
            } else {
                tabText.setBackgroundResource(android.R.color.transparent)
            }
        }
    }
}

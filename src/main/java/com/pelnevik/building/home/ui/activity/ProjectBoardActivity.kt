/*
 * Hosts two swipeable tabs for one project: a board page and a detail page. Both pages receive the
 * project id from this activity's "ID" extra under the same "ID" key. setupPages builds the
 * adapter and binds the tab strip. initListeners then keeps the selected tab's label medium and
 * the other labels normal. It also styles tab 0 once by hand, because ViewPager does not report
 * the initially shown page through onPageSelected.
 */
package com.pelnevik.building.home.ui.activity

import android.os.Bundle
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.home.R
import com.pelnevik.building.home.ui.fragment.ProjectBoardFragment
import com.pelnevik.building.home.ui.fragment.ProjectDetailFragment
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

@RouterAnno(
    host = "home",
    path = "project/board",
    desc = "企业-项目看板界面",
)
@AndroidEntryPoint
class ProjectBoardActivity : Hilt_ProjectBoardActivity() {

    /**
     * May be null if the extra is absent; it is forwarded unchanged to both pages.
     */
    private val projectId: String? by lazy { readProjectIdExtra() }

    private val tabLayout: SmartTabLayout by lazy { findTabLayout() }
    private val viewPager: ViewPager by lazy { findViewPager() }

    override fun getLayout(): Int = R.layout.home_activity_project_board

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        setupPages()
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        // Depends on setupPages having already attached the adapter, so that the tabs exist.
        updateTabStyles(0)
    }

    private fun setupPages() {
        val pages = FragmentPagerItems(mContext)
        // Each page gets its own Bundle, so the two fragments do not share one arguments object.
        val boardBundle = Bundle().apply { putString("ID", projectId) }
        pages.add(FragmentPagerItem.of("项目看板", ProjectBoardFragment::class.java, boardBundle))
        val detailBundle = Bundle().apply { putString("ID", projectId) }
        pages.add(FragmentPagerItem.of("项目详情", ProjectDetailFragment::class.java, detailBundle))
        val pagerAdapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
    }

    private fun updateTabStyles(position: Int) {
        // Falls back to 1 if no adapter is set. With the two pages here, selecting position 1
        // makes tab 0 normal and tab 1 medium.
        val count = viewPager.adapter?.count ?: 1
        for (i in 0 until count) {
            val tab = tabLayout.getTabAt(i)
            // Every tab view must contain a custom_text TextView, or this lookup fails.
            val tv = tab.findViewById<TextView>(R.id.custom_text)
            if (i == position) tv.medium() else tv.normal()
        }
    }

    private fun findTabLayout() = findViewById<SmartTabLayout>(R.id.tabLayout)

    private fun findViewPager() = findViewById<ViewPager>(R.id.viewPager)

    private fun readProjectIdExtra() = intent.getStringExtra("ID")
}

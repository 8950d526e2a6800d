/*
 * Shows three pages of `LaborAttendanceTabFragment`: management staff, team leaders and
 * construction workers. Every page gets the same ID and its own TYPE code. The incoming TYPE picks
 * the starting page. Tab titles are restyled at start and on every page change, so only the
 * selected title is medium weight.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Bundle
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.fragment.LaborAttendanceTabFragment
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 考勤流水 -> 下探（考勤流水下探）
 */
@RouterAnno(
    path = "attendance/recordDeep",
    host = "labor",
    desc = "考勤流水-下探界面"
)
@AndroidEntryPoint
class LaborAttendanceRecordTabActivity : Hilt_LaborAttendanceRecordTabActivity() {

    private val recordId: String? by lazy { intent.getStringExtra("ID") }
    /**
     * A TYPE code matching one of the page codes below, kept as a string; only "30" and "20"
     * change the starting page.
     */
    private val type: String? by lazy { intent.getStringExtra("TYPE") }
    private val tabLayout: SmartTabLayout by lazy { findViewById(R.id.tabLayout) }
    private val viewPager: ViewPager by lazy { findViewById(R.id.viewPager) }

    override fun getLayout() = R.layout.labor_activity_attendance_record_tab

    override fun initEventAndData() {
        super.initEventAndData()

        setAppBarLineVisibility(false)

        setupTabs()
    }

    /**
     * Codes follow the page order 10, 30, 20, not numeric order. `selectInitialTab` must map codes
     * to these positions.
     */
    private fun setupTabs() {
        val items = FragmentPagerItems(mContext)

        val managerBundle = Bundle().apply {
            putString("TYPE", "10")
            putString("ID", recordId)
        }
        // The tab title is 管理人员 (management staff).
        items.add(FragmentPagerItem.of("管理人员", LaborAttendanceTabFragment::class.java, managerBundle))

        val foremanBundle = Bundle().apply {
            putString("TYPE", "30")
            putString("ID", recordId)
        }
        // The tab title is 班组长 (team leaders).
        items.add(FragmentPagerItem.of("班组长", LaborAttendanceTabFragment::class.java, foremanBundle))

        val workerBundle = Bundle().apply {
            putString("TYPE", "20")
            putString("ID", recordId)
        }
        // The tab title is 建筑工人 (construction workers).
        items.add(FragmentPagerItem.of("建筑工人", LaborAttendanceTabFragment::class.java, workerBundle))

        val adapter = FragmentPagerItemAdapter(supportFragmentManager, items)
        viewPager.adapter = adapter
        // The tab strip is bound after the adapter is set, so it can build one tab per page.
        tabLayout.setViewPager(viewPager)

        selectInitialTab()
    }

    private fun selectInitialTab() {
        // Null, "10" and any unknown code all open the first page.
        val targetPosition = when (type) {
            "30" -> 1 // 班组长 Tab
            "20" -> 2 // 建筑工人 Tab
            else -> 0 // 管理人员 Tab
        }
        viewPager.currentItem = targetPosition
        // Styles are applied here directly, so the starting tab does not depend on a page-change
        // callback.
        updateTabStyles(targetPosition)
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only a completed selection restyles the tabs; scrolling alone does not.
                updateTabStyles(position)
            }
        })
    }

    private fun updateTabStyles(position: Int) {
        // The loop covers every page, clearing the old selection and marking the new one; without
        // an adapter it falls back to one tab.
        val count = viewPager.adapter?.count ?: 1
        for (i in 0 until count) {
            val tabView = tabLayout.getTabAt(i).findViewById<TextView>(R.id.custom_text)
            if (position == i) {
                tabView.medium()
            } else {
                tabView.normal()
            }
        }
    }
}

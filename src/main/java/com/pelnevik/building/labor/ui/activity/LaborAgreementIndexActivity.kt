/*
 * Hosts three LaborAgreementTabFragment pages in a ViewPager linked to a tab strip, and each page
 * gets its own TYPE of 1, 2 or 3 plus the ID and KEY extras of this screen. The TYPE extra chooses
 * the tab shown first. The selected tab title is set to medium weight and every other title to
 * normal, once at start-up and again on each page change.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.fragment.LaborAgreementTabFragment
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

/**
 * 劳务-用工协议-首页
 */
@AndroidEntryPoint
@RouterAnno(
    host = "labor",
    path = "rosterAgreement",
    desc = "劳务-用工协议-首页"
)
class LaborAgreementIndexActivity : Hilt_LaborAgreementIndexActivity() {

    companion object {
        /**
         * Maps each tab position to the TYPE given to its fragment, and follows the order of
         * tabTitleIds.
         */
        val indexToType = listOf(1, 2, 3)
        private val tabTitleIds = listOf(
            R.string.labor_access_type_entry,
            R.string.labor_access_type_exit,
            R.string.labor_access_type_contract
        )
    }

    private val type by lazy { intent.getIntExtra("TYPE", 1) }
    private val id by lazy { intent.getStringExtra("ID") }
    private val key by lazy { intent.getStringExtra("KEY") }
    private val tabLayout by lazy { findViewById<SmartTabLayout>(R.id.tabLayout) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }

    override fun getLayout(): Int {
        return R.layout.labor_activity_agreement_index
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        setupTabs()
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * 配置 Tab 页面
     */
    private fun setupTabs() {
        val pages = FragmentPagerItems(mContext)
        // Tab order follows tabTitleIds, so position 0 is entry, 1 is exit and 2 is contract, with
        // TYPE 1, 2 and 3.
        tabTitleIds.forEachIndexed { index, titleId ->
            val args = Bundle().apply {
                putInt("TYPE", indexToType[index])
                putString("ID", id)
                putString("KEY", key)
            }
            pages.add(
                FragmentPagerItem.of(
                    getString(titleId),
                    LaborAgreementTabFragment::class.java,
                    args
                )
            )
        }

        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)

        // Must come after setViewPager, because styling looks up tabs that exist only once the
        // strip is bound.
        selectInitialTab()
    }

    /**
     * 初始选择的 Tab
     */
    private fun selectInitialTab() {
        // Converts TYPE back to a position, for example TYPE 3 gives tab 2; any unknown TYPE falls
        // back to the first tab.
        val initialIndex = when (type) {
            1 -> 0
            2 -> 1
            3 -> 2
            else -> 0
        }
        viewPager.currentItem = initialIndex
        // Styles are applied directly here, so the first selection does not depend on the
        // page-change listener firing.
        updateTabStyles(initialIndex)
    }

    /**
     * 更新TabStyle
     */
    private fun updateTabStyles(selectedIndex: Int) {
        // Falls back to one tab when no adapter is set.
        val pageCount = viewPager.adapter?.count ?: 1
        for (i in 0 until pageCount) {
            val tab = tabLayout.getTabAt(i)
            // Each tab view is expected to contain a TextView with the id custom_text.
            val view = tab.findViewById<TextView>(R.id.custom_text)
            if (selectedIndex == i) {
                view.medium()
            } else {
                view.normal()
            }
        }
    }

}

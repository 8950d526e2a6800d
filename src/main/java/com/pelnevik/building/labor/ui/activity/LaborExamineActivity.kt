/*
 * Hosts three tabs of the same list fragment, told apart by a TYPE argument of 1, 2 or 3.
 * Selecting a tab restyles the tab titles. The multi-select toggle and the check-all control
 * appear only on the first tab. The multiMode flag is shared by the toggle, the tab handler and
 * updateMultiMode. Each change to it updates the toolbar and posts an RxBus event carrying the new
 * mode.
 */
package com.pelnevik.building.labor.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborExamineContract
import com.pelnevik.building.labor.presenter.LaborExaminePresenter
import com.pelnevik.building.labor.ui.fragment.LaborExamineListFragment
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 人员审批
 */
@AndroidEntryPoint
@RouterAnno(
        host = "labor",
        path = "examine",
        desc = "工人-人员审批"
)
class LaborExamineActivity : Hilt_LaborExamineActivity<LaborExaminePresenter>(), LaborExamineContract.View {
    /**
     * Kept across tab switches and flipped only by the toggle. Returning to the first tab
     * re-applies whatever mode was last set.
     */
    private var multiMode = false

    private val approvalPendingView: TextView by lazy { findViewById(R.id.approvalPending) }
    private val checkAllView: TextView by lazy { findViewById(R.id.tv_check_all) }
    private val viewPager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.viewPager)
    }
    private val tabLayout: SmartTabLayout by lazy {
        findViewById<SmartTabLayout>(R.id.tabLayout)
    }


    override fun getLayout(): Int = R.layout.labor_activity_examine

    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        setupPages()
    }

    private fun setupPages() {
        val pages = FragmentPagerItems(mContext).apply {
            // Each page receives its TYPE in the fragment arguments; the titles and TYPE values
            // must stay paired.
            add(FragmentPagerItem.of("待审批", LaborExamineListFragment::class.java, Bundle().apply {
                putInt("TYPE", 1)
            }))
            add(FragmentPagerItem.of("未通过", LaborExamineListFragment::class.java, Bundle().apply {
                putInt("TYPE", 2)
            }))
            add(FragmentPagerItem.of("已通过", LaborExamineListFragment::class.java, Bundle().apply {
                putInt("TYPE", 3)
            }))
        }
        viewPager.adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        viewPager.offscreenPageLimit = 3
        tabLayout.setViewPager(viewPager)
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateTabsForPage(position)
            }

        })
        // Styles the first tab directly, because the listener above reacts only to later page
        // selections.
        updateTabsForPage(0)
        rxClick(approvalPendingView) {
            multiMode = !multiMode
            updateMultiMode()
        }

        // Every tap posts event code 8004 with true, whatever the current mode.
        rxClick(checkAllView) {
            RxBus.post(BaseEvent(
                8004L,
                true
            ))
        }

    }

    override fun onEditSuccessEvent() {
    }
    /**
     * For example, position 1 makes tab 1 16sp medium and the others 15sp normal. It hides both
     * controls and restores the back arrow even when multiMode is on. Position 0 hands the toolbar
     * to updateMultiMode instead.
     */
    private fun updateTabsForPage(position: Int) {
        val selectedTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val defaultTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // Requires the adapter set in setupPages; without it the !! throws. Each tab view must
        // also be a TextView for the cast below.
        for (index in 0 until viewPager.adapter!!.count) {
            val title = tabLayout.getTabAt(index) as TextView
            title.textSize = if (index == position) 16f else 15f
            title.typeface = if (index == position) selectedTypeface else defaultTypeface
        }
        checkAllView.visible { multiMode && position == 0 }
        approvalPendingView.visible { position == 0 }
        if (position != 0) {
            mActionBarHelper?.setDisplayHomeAsUpEnabled(true)
            mToolbar?.navigationIcon = navigationIcon
        } else {
            updateMultiMode()
        }
    }

    private fun updateMultiMode() {
        approvalPendingView.text = getString(if (multiMode) R.string.labor_approval_pending_multi_cancel else R.string.labor_approval_pending_multi)
        checkAllView.visible { multiMode }
        // Posts code 8003 with the current mode on every call, including each return to the first
        // tab.
        RxBus.post(
                BaseEvent(
                        8003L,
                        multiMode
                )
        )
        // In multi mode the up arrow is disabled and the navigation icon removed. Leaving multi
        // mode restores both.
        mActionBarHelper?.setDisplayHomeAsUpEnabled(!multiMode)
        if (multiMode) {
            mToolbar?.navigationIcon = null
        } else {
            mToolbar?.navigationIcon = navigationIcon
        }
    }

    /**
     * Only toasts the message; the code is ignored.
     */
    override fun showError(code: Int, msg: String) {
        toast(msg)
    }
}

/*
 * Shows one roster member's details as four swipeable tabs, each a fragment that receives the ID
 * and KEY intent extras; the first tab also receives TYPE. The record itself arrives later through
 * setRosterInfo, and until then rosterInfo stays null. Selecting a page sets the selected tab
 * title to medium weight and the others to normal, and it re-checks whether the edit button should
 * show. Tapping edit opens a registration form that depends on the record's nationality and passes
 * the record along as "BEAN".
 */
package com.pelnevik.building.labor.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.NationalityEnum
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.pelnevik.building.labor.ui.fragment.LaborRosterCareerFragment
import com.pelnevik.building.labor.ui.fragment.LaborRosterInfoFragment
import com.pelnevik.building.labor.ui.fragment.LaborRosterSalaryFragment
import com.pelnevik.building.labor.ui.fragment.LaborRosterTrainingFragment
import com.dortanor.base.core.ext.rxClick
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(path = "roster/info", host = "labor", desc = "劳务-人员-基本信息界面")
@SuppressLint("InflateParams")
class LaborRosterInfoActivity : Hilt_LaborRosterInfoActivity() {

    /** 读取MMKV */
    private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

    /**
     * Permission codes are read from MMKV under "kv_user_permissions", with an empty set when the
     * key is absent.
     */
    private val userPermission: Set<String> by mmkv.stringSet("kv_user_permissions", setOf())

    /**
     * Null until setRosterInfo is called; while null the edit button stays hidden and onEditClick
     * returns early.
     */
    private var rosterInfo: LaborRosterInfo? = null

    private val rosterId: String? by lazy { readRosterId() }

    private val rosterKey: String? by lazy { readRosterKey() }

    private val stateFlag: Boolean by lazy { readStateFlag() }

    private val rosterType: Int by lazy { readRosterType() }

    private val editButton: TextView by lazy { findEditButton() }

    private val addButton: TextView by lazy { findAddButton() }

    private val tabLayout: SmartTabLayout by lazy { findTabLayout() }

    private val viewPager: ViewPager by lazy { findViewPager() }

    override fun getLayout(): Int = R.layout.labor_activity_roster_info

    /**
     * setupPager creates the adapter and tabs that highlightTab and updateEditButtonVisibility
     * later read.
     */
    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        setupPager()
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The edit button belongs only to page 0, so its visibility is re-checked on every
            // page change.
            override fun onPageSelected(position: Int) {
                highlightTab(position)
                updateEditButtonVisibility()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Registering the listener does not fire onPageSelected for the current page, so the first
        // tab is styled here.
        highlightTab(0)

        editButton.rxClick(::onEditClick)
        addButton.rxClick(::onAddClick)
    }

    /**
     * Stores the record and re-checks the edit button, because visibility depends on the record's
     * isCurrentProject.
     */
    fun setRosterInfo(rosterInfo: LaborRosterInfo) {
        this.rosterInfo = rosterInfo
        updateEditButtonVisibility()
    }

    private fun onAddClick(view: View) {
        val item = rosterInfo ?: return
    }

    private fun onEditClick(view: View) {
        val item = rosterInfo ?: return
        // Overseas workers use a separate registration form
        val path = if (item.nationality?.code.isNullOrEmpty()) {
            "register/fill"
        } else {
            if (rosterInfo?.nationality?.code != NationalityEnum.CHINA.code) {
                "register/fillOverseas"
            } else {
                "register/fill"
            }
        }

        // The whole record goes to the form as the "BEAN" parcelable.
        Router.with(mContext)
            .host("labor")
            .path(path)
            .putParcelable("BEAN", rosterInfo)
            .forward()
    }

    /**
     * All four conditions must hold: page 0, isCurrentProject true (null counts as false),
     * stateFlag true and the permission present. For example, on page 2 the button hides even with
     * the permission.
     */
    private fun updateEditButtonVisibility() {
        val visibility = rosterInfo?.isCurrentProject ?: false
        editButton.visible {
            viewPager.currentItem == 0 && visibility && stateFlag && userPermission.contains("20120303")
        }
    }

    private fun findEditButton(): TextView {
        return findViewById(R.id.editBtn)
    }

    private fun findAddButton(): TextView {
        return findViewById(R.id.addBtn)
    }

    private fun setupPager() {
        val pages = FragmentPagerItems(mContext)

        // Only the first tab gets TYPE. A null ID or KEY is still put into the bundle, as a null
        // value.
        val argument1 = bundleOf(
            "TYPE" to rosterType,
            "ID" to rosterId,
            "KEY" to rosterKey
        )
        pages.add(FragmentPagerItem.of("基本信息", LaborRosterInfoFragment::class.java, argument1))

        val argument2 = bundleOf(
            "ID" to rosterId,
            "KEY" to rosterKey
        )
        pages.add(
            FragmentPagerItem.of(
                "教育培训",
                LaborRosterTrainingFragment::class.java,
                argument2
            )
        )

        val argument3 = bundleOf(
            "ID" to rosterId,
            "KEY" to rosterKey
        )
        pages.add(
            FragmentPagerItem.of("职业生涯", LaborRosterCareerFragment::class.java, argument3)
        )

        val argument4 = bundleOf(
            "ID" to rosterId,
            "KEY" to rosterKey
        )
        pages.add(
            FragmentPagerItem.of("工资流水", LaborRosterSalaryFragment::class.java, argument4)
        )

        // The order the pages are added fixes their positions, and position 0 is the info page
        // that the edit button depends on.
        viewPager.adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        tabLayout.setViewPager(viewPager)
    }

    private fun readRosterId() = intent.getStringExtra("ID")

    private fun readRosterKey() = intent.getStringExtra("KEY")

    /**
     * A missing STATE extra counts as true, so the edit button then depends only on the other
     * checks.
     */
    private fun readStateFlag() = intent.getBooleanExtra("STATE", true)

    /**
     * TYPE defaults to 0 and is used only by the first tab's fragment.
     */
    private fun readRosterType() = intent.getIntExtra("TYPE", 0)

    private fun findTabLayout(): SmartTabLayout = findViewById(R.id.tabLayout)

    private fun findViewPager(): ViewPager = findViewById(R.id.viewPager)

    private fun highlightTab(position: Int) {
        // Without an adapter the count falls back to 1, so only tab 0 is styled.
        val count = viewPager.adapter?.count ?: 1
        for (i in 0 until count) {
            val textView = tabLayout.getTabAt(i).findViewById<TextView>(R.id.custom_text)
            if (position == i) {
                textView.medium()
            } else {
                textView.normal()
            }
        }
    }
}

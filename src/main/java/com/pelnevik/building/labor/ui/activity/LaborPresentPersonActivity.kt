/*
 * Shows a tabbed screen of person warning lists, one LaborPresentTabFragment per tab, each given
 * its category index and the incoming worker number as arguments. initEventAndData builds the
 * pager pages, opens the tab that matches the TYPE extra, and links the tab strip's scroll
 * position to the fade of a shadow button at the right edge. Each page change restyles the tab
 * labels and decides whether the multi-select controls show. Those controls appear only on page 5,
 * and they toggle an edit mode that is broadcast over RxBus as event 8003, while select-all is
 * sent as event 8004. Leaving page 5 while editing turns edit mode off.
 */
package com.pelnevik.building.labor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.utils.stringSet
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.fragment.LaborPresentTabFragment
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.tencent.mmkv.MMKV
import com.xiaojinzi.component.anno.RouterAnno
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
    desc = "劳务-实时在场-人员预警",
    host = "labor",
    path = "present/person",
)
class LaborPresentPersonActivity :
    Hilt_LaborPresentPersonActivity() {

    /**
     * Defaults to 1 when the extra is absent, and is mapped to the starting page in
     * initEventAndData.
     */
    private val type by lazy {
        intent.getIntExtra("TYPE", 1)
    }

    /**
     * A null or empty value is one of the conditions for showing the approval button on page 5.
     */
    private val workNo by lazy {
        intent.getStringExtra("ID")
    }
    /**
     * Only the last tab receives this value, and whether the extra is present decides if that tab
     * exists at all.
     */
    private val data by lazy {
        intent.getStringExtra("DATA")
    }

    private val tabLayout by lazy {
        findViewById<SmartTabLayout>(R.id.tabLayout)
    }
    private val viewPager by lazy {
        findViewById<ViewPager>(R.id.viewPager)
    }
    private val iBShadow by lazy {
        findViewById<ImageButton>(R.id.ib_shadow)
    }
    /**
     * Length in pixels of the zone near the right end of the strip where the shadow button fades.
     */
    private val tvMax by lazy {
        dp2px(this@LaborPresentPersonActivity, 28f)
    }
    /**
     * Horizontal scroll span of the tab strip. It stays 0 until the posted layout callback sets
     * it, and while it is 0 tvAlterShow does nothing.
     */
    private var range = 0
    private val mApproval by lazy {
        findViewById<TextView>(R.id.approvalPending)
    }
    private val tvAllCheck by lazy {
        findViewById<TextView>(R.id.tv_check_all)
    }
    private val mmkv by lazy {
        MMKV.defaultMMKV()
    }


    /**
     * Multi-select state. It can only be switched on from the approval button, which is visible
     * only on page 5.
     */
    private var editModel = false
    /**
     * Read from MMKV. The approval button needs the "20120701" entry in this set.
     */
    private val userPermission by stringSet(mmkv, "kv_user_permissions", setOf())

    /**
     * Applies editModel to the UI and announces it to the fragments through event 8003. Call it
     * after every change to editModel, or the label, the back arrow and the fragments will
     * disagree with the flag.
     */
    private fun switch() {
        mApproval.text = if (!editModel) {
            getString(R.string.labor_approval_pending_multi)
        } else {
            getString(R.string.labor_approval_pending_multi_cancel)
        }
        tvAllCheck.visible { editModel }

        RxBus.post(BaseEvent(8003L, editModel))

        mActionBarHelper?.setDisplayHomeAsUpEnabled(!editModel)

        if (editModel) {
            // The back arrow is hidden while editing and restored from navigationIcon when editing
            // ends.
            mToolbar?.navigationIcon = null
        } else
            mToolbar?.navigationIcon = navigationIcon
    }

    /**
     * 根据 viewpager 选中页的不同，显示不同的控件
     */
    private fun selectTab(position: Int) {
        // Falls back to 1 without an adapter, so only the first tab is restyled.
        val count = viewPager.adapter?.count ?: 1
        for (i in 0 until count) {
            val tabView = tabLayout.getTabAt(i)
            val tabItemTv = tabView.findViewById<TextView>(R.id.custom_text)
            if (position == i) {
                tabItemTv.medium()
            } else {
                tabItemTv.normal()
            }
        }
        tvAllCheck.visible { editModel && position == 5 }
        mApproval.visible { (workNo == null || workNo?.isEmpty()!!) && position == 5 && userPermission.contains("20120701") }
        // Leaving page 5 mid-edit resets the mode so the fragments receive 8003 with false.
        if (position != 5 && editModel) {
            editModel = false
            switch()
        }
    }

    /**
     * 底部标题和 viewpager中页面的选取下角标
     */
    companion object {
        /**
         * Tab titles in page order. A title's index is both its page position and the TYPE sent to
         * its fragment.
         */
        private val tabList = listOf(
            R.string.labor_person_blacklist,
            R.string.labor_person_expired,
            R.string.labor_person_elderly,
            R.string.labor_person_super_aged,
            R.string.labor_person_certificate_expiration,
            R.string.labor_person_no_agreement,
            R.string.labor_person_no_attendance
        )

        /**
         * Identity mapping, so page i passes TYPE i to its fragment.
         */
        val indexToType = listOf(
            0,
            1,
            2,
            3,
            4,
            5,
            6
        )
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_present_person
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        val fragmentPagerItems = FragmentPagerItems(mContext)

        // Pages 0 to 5 are always added. Page 6 is added only when the DATA extra exists, so
        // without it the pager has six pages.
        tabList.forEachIndexed { index, taId ->

            if (index == 6) {
                if (intent.hasExtra("DATA")) {
                    val bundle1 = Bundle()
                    bundle1.putInt("TYPE", indexToType[index])
                    bundle1.putString("ID", workNo)
                    bundle1.putString("DATA", data)

                    fragmentPagerItems.add(
                        FragmentPagerItem.of(
                            getString(taId),
                            LaborPresentTabFragment::class.java,
                            bundle1
                        )
                    )
                }
            } else {
                val bundle1 = Bundle()
                bundle1.putInt("TYPE", indexToType[index])
                bundle1.putString("ID", workNo)

                fragmentPagerItems.add(
                    FragmentPagerItem.of(
                        getString(taId),
                        LaborPresentTabFragment::class.java,
                        bundle1
                    )
                )
            }
        }
        viewPager.adapter =
            FragmentPagerItemAdapter(
                supportFragmentManager, fragmentPagerItems
            )

        tabLayout.setViewPager(viewPager)
        // Runs after layout so the widths are known. For example, a strip 1500 px wide on a 1080
        // px display gives range 420.
        tabLayout.post {
            range = tabLayout.getChildAt(0).width - this.displayWidth()
            val scrollX = tabLayout.scrollX
            tvAlterShow(scrollX)
        }

        // Jumps the strip to its right end, which tvAlterShow then reports as fully faded.
        iBShadow.rxClick {
            tabLayout.fullScroll(View.FOCUS_RIGHT)
        }
        tabLayout.setOnScrollChangeListener { scrollX, _ ->
            tvAlterShow(scrollX)
        }

        // TYPE values 1 to 6 open the page with the same index, and any other value opens page 0.
        // For example, TYPE 3 opens the super_aged tab.
        val index = when (type) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            4 -> {
                4
            }
            5 -> {
                5
            }
            6 -> {
                6
            }
            else -> {
                0
            }
        }
        viewPager.currentItem = index
        // Applies label styling and control visibility for the starting page directly.
        selectTab(viewPager.currentItem)
    }

    override fun initListeners() {

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // Each tap flips edit mode and pushes the new state through switch.
        mApproval.rxClick {
            editModel = !editModel
            switch()
        }
        tvAllCheck.rxClick {
            // Posts event 8004 carrying true to the RxBus subscribers.
            RxBus.post(BaseEvent(8004L, true))
        }
    }

    /**
     * Once the strip is within tvMax of its end, alpha equals the remaining distance divided by
     * tvMax. For example, with range 420, tvMax 84 and scrollX 378 the distance is 42, giving
     * alpha 0.5, and at the end it reaches 0. If range is 0 or less, the alpha is left unchanged.
     */
    private fun tvAlterShow(scrollX: Int) {
        if (range > 0) {
            val startDistance = range - scrollX
            if (startDistance <= tvMax) {
                iBShadow.alpha = startDistance.toFloat() / tvMax
            } else {
                iBShadow.alpha = 1f
            }
        }
    }
}

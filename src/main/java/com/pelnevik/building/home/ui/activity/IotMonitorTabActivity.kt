/*
 * Shows a tabbed screen of IoT monitoring lists, with one IotMonitorListFragment per device
 * category under shared filters for project state, online-percentage sort order and a search
 * keyword. Tabs are built once, and each fragment gets the starting filter values in its arguments
 * bundle. After that, every filter change goes out as an IotFilterEvent on RxBus instead of being
 * pushed into fragments. The loaded callback hides the refresh spinner only when the reporting
 * type belongs to the tab on screen.
 */
package com.pelnevik.building.home.ui.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.afterTextChangeEvents
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.medium
import com.pelnevik.building.common.ext.normal
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.widget.CleanActionEditText
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.IotMonitorTabContract
import com.pelnevik.building.home.data.event.IotFilterEvent
import com.pelnevik.building.home.presenter.IotMonitorTabPresenter
import com.pelnevik.building.home.ui.fragment.IotMonitorListFragment
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

/**
 * 企业-物联监测
 */
@RouterAnno(
    host = "home",
    path = "iotMonitorTab",
    desc = "企业-物联监测-Tab页面"
)
@AndroidEntryPoint
class IotMonitorTabActivity : Hilt_IotMonitorTabActivity<IotMonitorTabPresenter>(),
    IotMonitorTabContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val DESCENDING = 1
        const val ASCENDING = 2

        /**
         * Maps a tab position to the TYPE value given to that tab's fragment: position 1 gets 5
         * and position 6 gets 8. loaded reverses this with indexOf, so the values must stay unique
         * and the list must keep the same length and order as tabTitleResIds, nine entries each.
         */
        val indexToType = listOf(0, 5, 1, 2, 3, 4, 8, 6, 7)

        /**
         * Tab order here must match indexToType position by position. The list size also sets how
         * many pages the pager keeps alive.
         */
        private val tabTitleResIds = listOf(
            R.string.home_iot_monitor_tab_all,
            R.string.home_iot_monitor_tab_monitor,
            R.string.home_iot_monitor_tab_tower,
            R.string.home_iot_monitor_tab_lifter,
            R.string.home_iot_monitor_tab_discharging,
            R.string.home_iot_monitor_tab_environment,
            R.string.home_iot_monitor_tab_tunnel,
            R.string.home_iot_monitor_tab_high_formwork,
            R.string.home_iot_monitor_tab_deep_foundation_pit,
        )
    }

    private val idExtra: String? by lazy { intent.getStringExtra("ID") }
    private val statusExtra: Boolean by lazy { intent.getBooleanExtra("STATUS", false) }
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.swipe_refresh_layout) }
    private val projectStateView: TextView by lazy { findViewById(R.id.tv_project_state) }
    private val onlinePercentView: TextView by lazy { findViewById(R.id.tv_online_percent) }
    private val searchEdit: CleanActionEditText by lazy { findViewById(R.id.et_search) }
    private val tabLayout: SmartTabLayout by lazy { findViewById(R.id.tabLayout) }
    private val viewPager: ViewPager by lazy { findViewById(R.id.viewPager) }

    /**
     * Holds the state value sent in bundles and events, which is the picker position after the 5/6
     * swap. The default 2 is not affected by the swap, so it can also serve as the initial picker
     * row.
     */
    private var stateIndex = 2
    private var sortOrder = DESCENDING

    private val stateNames = mutableListOf("全部", "筹备", "在建", "停缓建", "完工", "已完已结", "竣工")

    private val statePicker by lazy {
        createOptionsPicker("项目状态", stateNames) { index, v ->
            v as TextView
            v.text = stateNames[index]
            // Picker positions 5 and 6 are swapped before storing: picking row 6 stores 5 and
            // picking row 5 stores 6. Every other row passes through unchanged.
            val mappedIndex = when (index) {
                5 -> 6
                6 -> 5
                else -> index
            }
            // Sends a request only when the mapped state actually changes, after a 300 ms delay.
            // Re-picking the current row does nothing.
            if (stateIndex != mappedIndex) {
                stateIndex = mappedIndex
                delay(300L) { requestData(false) }
            }
        }
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    override fun getLayout(): Int = R.layout.home_activity_iot_monitor_tab

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)
        SwipeRefreshHelper.init(refreshLayout, this)
        setupTabs()
        // Preselects the picker row using stateIndex directly. This is correct only while the
        // stored value is not 5 or 6.
        statePicker.setSelectOptions(stateIndex)
    }

    private fun setupTabs() {
        val adapter = FragmentPagerItemAdapter(
            supportFragmentManager,
            FragmentPagerItems(mContext).apply {
                tabTitleResIds.forEachIndexed { index, resId ->
                    add(
                        FragmentPagerItem.of(getString(resId), IotMonitorListFragment::class.java,
                            Bundle().apply {
                                putString("ID", idExtra)
                                putBoolean("STATUS", statusExtra)
                                // Each tab's fragment starts from the filters as they are when the
                                // tabs are built. Later changes reach it only through the RxBus
                                // event.
                                putInt("TYPE", indexToType[index])
                                putInt("STATE", stateIndex)
                                putInt("FLAG", sortOrder)
                                putString("KEY", currentKeyword())
                            })
                    )
                }
            })
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)
        // Retains all nine pages so none are destroyed while the user pages between tabs.
        viewPager.offscreenPageLimit = tabTitleResIds.size
    }

    private fun currentKeyword(): String? {
        // Empty text becomes null, so both the arguments bundle and the filter event carry null
        // for "no keyword".
        return "${searchEdit.text}".takeIf { it.isNotEmpty() }
    }

    override fun initListeners() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                updateTabHighlight(position)
            }
        })
        // 初始化第一个tab高亮
        updateTabHighlight(0)

        // 搜索输入处理
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }

        // Only drops focus and hides the keyboard after 50 ms. It sends no request by itself.
        searchEdit.setOnCleanClickListener {
            delay(50L) {
                searchEdit.clearFocus()
                InputMethodUtil.hiddenInputMethod(mContext)
            }
        }

        // Every text change, with a 200 ms argument, sends a non-refresh request. Typing therefore
        // filters even without pressing the search key.
        searchEdit.afterTextChangeEvents(200L) {
            requestData(false)
        }

        projectStateView.rxClick {
            statePicker.showPicker(mContext, projectStateView)
        }

        onlinePercentView.rxClick {
            // Toggles between DESCENDING and ASCENDING, then sets the arrow icon to match the new
            // order before requesting data.
            sortOrder = if (sortOrder == DESCENDING) ASCENDING else DESCENDING
            onlinePercentView.setDrawableRelative(
                right = if (sortOrder == DESCENDING) {
                    R.drawable.home_ic_iot_monitor_tab_sort_down
                } else {
                    R.drawable.home_ic_iot_monitor_tab_sort_up
                }
            )
            requestData(false)
            InputMethodUtil.hiddenInputMethod(mContext)
        }
    }

    /**
     * 更新tab选中状态：选中字体加粗，未选中恢复常规
     */
    private fun updateTabHighlight(position: Int) {
        // Falls back to 1 when no adapter is set, so only tab 0 is visited.
        val count = viewPager.adapter?.count ?: 1
        for (i in 0 until count) {
            val tabView = tabLayout.getTabAt(i)
            val textView = tabView.findViewById<TextView>(R.id.custom_text)
            if (i == position) {
                textView.medium()
            } else {
                textView.normal()
            }
        }
    }

    private fun search() {
        val key = searchEdit.text?.toString()
        // An empty or null keyword shows the hint toast and sends no request.
        if (key.isNullOrEmpty()) {
            toast(R.string.home_iot_monitor_tab_search_hint)
            return
        }

        requestData(false)
        InputMethodUtil.hiddenInputMethod(mContext)
    }

    private fun requestData(refresh: Boolean) {
        // A swipe refresh already shows its own spinner, so showProgress is called only for
        // filter-driven requests.
        if (!refresh) {
            showProgress()
        }
        // Broadcasts the current state, sort order, keyword and refresh flag in one event, so
        // every listener receives the same filters.
        RxBus.post(BaseEvent(9005L, IotFilterEvent(stateIndex, sortOrder, currentKeyword(), refresh)))
    }

    override fun onRefresh() {
        requestData(true)
    }

    override fun loaded(type: Int?) {
        // indexOf gives -1 for a null or unknown type, which never matches currentItem, so the
        // spinner stays. Example: type 8 maps to position 6 and hides the spinner only while tab 6
        // is showing.
        if (indexToType.indexOf(type) == viewPager.currentItem) {
            hideProgress()
        }
    }

    override fun showError(code: Int, msg: String) {
    }

    override fun showProgress() {
        refreshLayout.show()
    }

}

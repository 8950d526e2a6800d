/*
 * Tests the enterprise IoT overview and device-list screens. Each is opened by routing from a
 * MainActivity signed in as 13800000002 and built from the recorded intent. The overview test
 * reads the BaseQuickAdapter's rows by item type: 4 for the warning counts, 5 for the online log,
 * 1 for the warning analysis. It recomputes the expected dates and sums from the backend store,
 * then switches the analysis period through a NumberPicker dialog located with find. The device
 * tests read each IotMonitorListFragment's adapter by its TYPE argument, change filter and sort
 * through the screen's controls, and follow a tower row to IotCheckTowerActivity.
 */
package com.pelnevik.building.home.ui.activity

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.widget.tab.SmartTabLayout
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningList
import com.pelnevik.building.home.data.protocol.IotMonitorProjectItem
import com.pelnevik.building.home.ui.fragment.IotMonitorListFragment
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.pelnevik.building.tap

/** HOME-IOT-OVERVIEW and HOME-IOT-DEVICES: the enterprise's IoT overview (warning statistics, period switch) and its device lists (state, type, sort). */
@RunWith(RobolectricTestRunner::class)
class IotMonitorActivityTest : BackendTest() {

    /**
     * Depth-first search that checks root before its children and returns the first view of type
     * that passes test, or null when none does.
     */
    private fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (type.isInstance(root) && test(type.cast(root)!!)) return type.cast(root)
        // Returns as soon as a child's subtree yields a match, so later siblings are not searched.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    @Test
    fun overviewCountsWarningsAndSwitchesTheAnalysisPeriod() {
        val main = MainTabs.signInAndOpenMain("13800000002")
        Router.with(main).host("home").path("iotMonitor").putString("TITLE", "恒筑建设集团有限公司").putBoolean("STATUS", true).forward()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(IotMonitorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val rows = { (list.adapter as BaseQuickAdapter<BaseMultiItemBean<*>, *>).data }
        // Waits until the total has a value, not only its title, so the statistics have actually
        // loaded.
        waitFor { rows().any { it.itemType == 4 && (it.data as WorkbenchItem).items!!.any { i -> i.title == "预警总数" && i.value != null } } }

        // Items without a title are skipped, and the rest map each title to its displayed value.
        val warnings = (rows().first { it.itemType == 4 }.data as WorkbenchItem).items!!.filter { it.title != null }.associate { it.title to it.value }
        assertEquals(mapOf("预警总数" to "7", "塔吊" to "4", "卸料平台" to "1", "升降机" to "1", "环境监测" to "1", "隧道监测" to "0", "高支模" to "0", "深基坑" to "0"), warnings)
        val online = rows().first { it.itemType == 5 }.data as EnterpriseIotWarningList
        // Today minus six days gives seven days including today; ISO date strings compare in date
        // order, so >= keeps just that week.
        val weekAgo = java.time.LocalDate.now().minusDays(6).toString()
        // The online log must list exactly the stored dates of that week in ascending order.
        assertEquals(backend.store().where("homeMonitorOnlineLogs") { it.get("date").asString >= weekAgo }.map { it.get("date").asString }.sorted(),
            online.data.map { it.time })
        val analysis = { rows().first { it.itemType == 1 }.data as EnterpriseIotWarningList }
        // Before the switch, the analysis holds seven points.
        assertEquals(7, analysis().data.size)

        val row = MainTabs.holderAt(list, rows().indexOfFirst { it.itemType == 1 }).itemView
        row.findViewById<View>(R.id.tv_type).tap()
        val picker: Dialog = ShadowDialog.getLatestDialog()
        // Picks index 2 and confirms; the wait below expects timeType 3.
        find(picker.window!!.decorView, NumberPicker::class.java)!!.value = 2
        find(picker.window!!.decorView, TextView::class.java) { it.text == "确定" }!!.tap()

        waitFor { analysis().timeType == 3 }
        // The start of the month eleven months back, in local time, as epoch milliseconds: the
        // current month plus the eleven before it makes the twelve points asserted below.
        val yearAgo = java.time.LocalDate.now().minusMonths(11).withDayOfMonth(1)
            .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        val inYear = backend.store().where("homeIotWarnings") { it.get("time").asLong >= yearAgo }.size
        assertEquals(12, analysis().data.size)
        // The points' site values must add up to the number of stored warnings since that start,
        // compared as floats.
        assertEquals(inYear.toFloat(), analysis().data.sumOf { it.site.toDouble() }.toFloat())
        assertEquals("近一年", row.findViewById<TextView>(R.id.tv_type).text.toString())
    }

    /**
     * The same select-and-confirm steps as in the overview test, applied to the latest dialog
     * shown.
     */
    private fun pick(index: Int) {
        val picker: Dialog = ShadowDialog.getLatestDialog()
        find(picker.window!!.decorView, NumberPicker::class.java)!!.value = index
        find(picker.window!!.decorView, TextView::class.java) { it.text == "确定" }!!.tap()
    }

    /** HOME-IOT-DEVICES as the enterprise user opens it, its rows leading on to a project's devices (STATUS). */
    private fun deviceLists(): IotMonitorTabActivity {
        val main = MainTabs.signInAndOpenMain("13800000002")
        Router.with(main).host("home").path("iotMonitorTab").putBoolean("STATUS", true).forward()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(IotMonitorTabActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The list of the device type's tab (0 all). */
    private fun tab(screen: IotMonitorTabActivity, type: Int): RecyclerView =
        screen.supportFragmentManager.fragments.filterIsInstance<IotMonitorListFragment>()
            .first { it.requireArguments().getInt("TYPE") == type }.view!!.findViewById(R.id.recycler_view)

    @Test
    fun deviceListsFilterByStateAndTypeAndSortByOnlineRate() {
        val screen = deviceLists()
        @Suppress("UNCHECKED_CAST")
        val list = { type: Int -> (tab(screen, type).adapter as BaseQuickAdapter<IotMonitorProjectItem, *>).data }
        waitFor { list(0).isNotEmpty() && list(1).isNotEmpty() }
        // single asserts that the all tab lists exactly one project before any filter is applied.
        val constructing = list(0).single()
        assertEquals(listOf("滨江花园二期项目", "9", "3", "75.0"),
            listOf(constructing.projectName, constructing.onlineNum, constructing.offlineNum, constructing.onlineRate))
        assertEquals(listOf("塔吊", "升降机", "卸料平台", "环境监测", "视频监控"), constructing.devices!!.map { it.deviceName })
        val towers = list(1).single()
        // The tower tab's single project shows online, warning and offline counts in that order.
        assertEquals(listOf("2", "1", "1"), listOf(towers.onlineNum, towers.warnNum, towers.offlineNum))

        screen.findViewById<View>(R.id.tv_project_state).tap()
        // Index 0 of the state picker widens the list to two projects once it reloads.
        pick(0)
        // Advances 400 ms so the reload the picker triggers gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { list(0).size == 2 }
        assertEquals(listOf("城南学校新建工程", "滨江花园二期项目"), list(0).map { it.projectName })

        screen.findViewById<View>(R.id.tv_online_percent).tap()
        // Tapping the online-rate header re-sorts the list, so the 75.0 project moves first and
        // the rates read 75.0 then 100.0.
        waitFor { list(0).first().projectName == "滨江花园二期项目" }
        assertEquals(listOf("75.0", "100.0"), list(0).map { it.onlineRate })
    }

    /** A project's tower row opens the tower list of that project, asked with the visit token the row got for it. */
    @Test
    fun aProjectsTowerRowOpensThatProjectsTowers() {
        val screen = deviceLists()
        val towers = tab(screen, 1)
        waitFor { (towers.adapter?.itemCount ?: 0) > 0 }
        // the tower tab (塔吊, the third) scrolls its list into view; the pager scrolls as frames draw, and Robolectric
        // draws none, so the test draws the window once after the scroll's time
        screen.findViewById<SmartTabLayout>(R.id.tabLayout).getTabAt(2).tap()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val window = screen.window.decorView
        // Drawing the window once onto a throwaway bitmap lets the pager finish its scroll, so the
        // tower row can be tapped.
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        MainTabs.holderAt(towers, 0).itemView.tap()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val list = Robolectric.buildActivity(com.pelnevik.building.iot.ui.activity.IotCheckTowerActivity::class.java,
            shadowOf(screen).nextStartedActivity).setup().get()
        val rows = { (list.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data }
        waitFor { rows().isNotEmpty() }
        // The expected names are the store's cranes of project p1, in stored order.
        assertEquals(backend.store().where("iotCranes") { it["projectId"].asString == "p1" }.map { it["deviceName"].asString },
            rows().map { (it as com.pelnevik.building.iot.data.protocol.CheckTowerItem).deviceName })
    }
}

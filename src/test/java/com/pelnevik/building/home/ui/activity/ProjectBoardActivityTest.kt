/*
 * Drives two screens reached through the router after signing in: a project's board and the
 * enterprise personnel statistics. Each test builds the activity from the intent the router
 * records and waits until loaded data appears. It then reads the adapter's items rather than the
 * drawn views to compare names, counts and labels. The board test also taps the IoT block and
 * checks the started activity and its TITLE extra. The personnel test passes TITLE itself and
 * expects it as the enterprise name.
 */
package com.pelnevik.building.home.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.home.data.protocol.LaborChartItem
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.pelnevik.building.home.ui.fragment.ProjectBoardFragment
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.fragment.MainTabs
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** HOME-PROJ-BOARD and HOME-PERSONNEL: a project's board and the enterprise's real-name statistics. */
@RunWith(RobolectricTestRunner::class)
class ProjectBoardActivityTest : BackendTest() {

    @Test
    fun boardShowsTheProjectsDetailRosterAndIot() {
        val main = MainTabs.signInAndOpenMain("13800000001")
        Router.with(main).host("home").path("project/board").forward()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val board = Robolectric.buildActivity(ProjectBoardActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The board's content lives in a ProjectBoardFragment's view, so every lookup goes through
        // that view; !! fails the test if the fragment has no view yet.
        val page = board.supportFragmentManager.fragments.first { it is ProjectBoardFragment }.view!!
        // The project name appearing marks that the board data has arrived, so the later reads see
        // loaded blocks.
        waitFor { page.findViewById<TextView>(R.id.tv_project_name).text == "滨江花园二期项目" }

        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val blocks = (list.adapter as BaseQuickAdapter<BaseMultiItemBean<WorkbenchItem>, *>).data.map { it.data }
        // The first block carries the project detail in extraInfo, which is where the leader,
        // amount and state come from.
        val detail = blocks[0].extraInfo!!
        assertEquals(listOf("李建国", "周志强", "12800", "在建"),
            listOf(detail.responsibleUserName, detail.projectLeaderName, detail.contractAmount, detail.stateLabel))
        // Builds a map from block title to a map of item title to value. Items without a title are
        // dropped so they cannot meet under a null key, and a block with null items gives an empty
        // map.
        val counts = blocks.associate { b -> b.title to b.items.orEmpty().filter { it.title != null }.associate { it.title to it.value } }
        assertEquals(listOf("6", "2", "4"), listOf("在岗人数", "管理人员", "建筑工人").map { counts["实名制"]!![it] })
        assertEquals(mapOf("物联设备" to "8", "设备正常" to "4", "预警" to "2", "视频监控" to "4", "监控正常" to "2", "监控离线" to "2"), counts["物联监测"])

        // The first block of type 2 is the IoT block; its index in the data list is used directly
        // as the adapter position.
        MainTabs.holderAt(list, blocks.indexOfFirst { it.type == 2 }).itemView.tap()
        waitFor { shadowOf(board).peekNextStartedActivity() != null }
        val iot = shadowOf(board).nextStartedActivity
        assertEquals(IotMonitorActivity::class.java.name, iot.component!!.className)
        assertEquals("滨江花园二期项目", iot.getStringExtra("TITLE"))
    }

    @Test
    fun personnelStatisticsCountTheEnterprisesWorkers() {
        val main = MainTabs.signInAndOpenMain("13800000002")
        Router.with(main).host("home").path("personnelManage").putString("TITLE", "恒筑建设集团有限公司").forward()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(PersonnelManageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val rows = { (list.adapter as BaseQuickAdapter<BaseMultiItemBean<*>, *>).data }
        // Waits until the first row's items hold the on-duty value 8, so the assertions below read
        // loaded data.
        waitFor { (rows()[0].data as WorkbenchItem).items!!.any { it.title == "在岗人数" && it.value == "8" } }

        assertEquals("恒筑建设集团有限公司", screen.findViewById<TextView>(R.id.tv_enterprise_name).text)
        val roster = (rows()[0].data as WorkbenchItem).items!!.filter { it.title != null }.associate { it.title to it.value }
        assertEquals(listOf("8", "3", "5", "0", "0", "0"),
            listOf("在岗人数", "管理人员", "建筑工人", "证件过期", "大龄人员", "超龄人员").map { roster[it] })
        // The chart item with type 2 holds the work-type breakdown; its entries carry the type
        // name in time and the head count in site.
        val workTypes = rows().map { it.data }.filterIsInstance<LaborChartItem>().first { it.type == 2 }.data!!
        assertEquals(mapOf("钢筋工" to 2f, "木工" to 2f, "架子工" to 1f), workTypes.associate { it.time to it.site })
    }
}

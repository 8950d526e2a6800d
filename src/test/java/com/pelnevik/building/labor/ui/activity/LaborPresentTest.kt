package com.pelnevik.building.labor.ui.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseCompanyFragment
import com.pelnevik.building.labor.ui.fragment.LaborPresentCompanyFragment
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** LAB-PRESENT-HOME, LAB-ENT-HOME: today's figures counted from the stored workers and their clock-ins. */
@RunWith(RobolectricTestRunner::class)
class LaborPresentTest : LaborJobTest() {

    /** Two of the project's six on-duty workers clocked in today, one of them has left again; one of the other project's. */
    private fun clockIns() {
        attend("lw1", 4, 1)
        attend("lw3", 5, 1)
        attend("lw3", 2, 0)
        attend("lw9", 3, 1)
    }

    /** The row at [position] of the list in the activity's page of type [page], drawn. */
    private fun row(activity: FragmentActivity, page: Class<*>, position: Int): View {
        pageRows(activity, page)
        val list = activity.supportFragmentManager.fragments.first { page.isInstance(it) }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        return MainTabs.holderAt(list, position).itemView
    }

    /**
     * The frames of the pager's slide to a tapped tab: Robolectric's clock stands still and draws no frame, so the clock moves
     * on and the pager scrolls as each frame's drawing scrolls it.
     */
    private fun slide(pager: androidx.viewpager.widget.ViewPager) {
        repeat(2) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            pager.computeScroll()
        }
    }

    /** A present row's name, then its on-duty, attended and staying counts. */
    private fun counts(row: View) = listOf(R.id.tv_title, R.id.tv_total_count, R.id.tv_attendance_count, R.id.tv_staying_count)
        .map { row.findViewById<TextView>(it).text.toString() }

    @Test
    fun projectOverviewCountsTodaysAttendance() {
        clockIns()
        val present = open<LaborPresentIndexActivity>(login(), "present")
        waitFor({ texts(present) }) { present.text(R.id.tv_total_count) == "6" }
        assertEquals("2", present.text(R.id.tv_attendance_count))
        assertEquals("1", present.text(R.id.tv_staying_count))
        assertEquals("2", present.text(R.id.tv_total_manager_count))
        assertEquals("0", present.text(R.id.tv_staying_manager_count))
    }

    @Test
    fun enterpriseOverviewCountsAllItsProjects() {
        clockIns()
        val enterprise = open<LaborEnterpriseIndexActivity>(login("13800000002", workbench = false), "presentEnterprise")
        waitFor({ texts(enterprise) }) { enterprise.text(R.id.tv_total_count) == "8" }
        assertEquals("3", enterprise.text(R.id.tv_attendance_count))
        assertEquals("2", enterprise.text(R.id.tv_staying_count))
        assertEquals("3", enterprise.text(R.id.tv_total_manager_count))
    }

    /** LAB-PRESENT-BY-COMPANY: the company tab counts each unit's on-duty and attended workers; a unit opens its list. */
    @Test
    fun companyTabCountsEachUnit() {
        clockIns()
        val present = open<LaborPresentIndexActivity>(login(), "present") { putInt("POSITION", 1) }
        val rows = (0..1).map { row(present, LaborPresentCompanyFragment::class.java, it) }
        assertEquals(listOf("中建三局劳务分包", "5", "2", "1"), counts(rows[0]))
        assertEquals(listOf("华安机电安装公司", "1", "0", "0"), counts(rows[1]))
        rows[0].tap()
        waitFor { shadowOf(present).peekNextStartedActivity() != null }
        val list = started<LaborPresentListActivity>(present).findViewById<RecyclerView>(R.id.recyclerView)
        val header = (list.adapter as BaseQuickAdapter<*, *>).headerLayout
        assertEquals(listOf("中建三局劳务分包", "5", "2", "1"), counts(header))
        // LAB-PRESENT-LIST: each team row names its on-duty 班组长, or 未设置 where it has none
        val groups = header.findViewById<RecyclerView>(R.id.tv_group)
        waitFor { groups.count() == 2 }
        val teamRows = (0..1).map { MainTabs.holderAt(groups, it).itemView }
        assertEquals(listOf("钢筋班组", "木工班组"), teamRows.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        val teams = teamRows.map { texts(it) }
        assertTrue(teams[0].toString(), teams[0].contains("班组长：未设置"))
        assertTrue(teams[1].toString(), teams[1].contains("赵小明"))
    }

    /** LAB-PRESENT-BY-WORKTYPE: the work-type tab groups the on-duty workers by work type. */
    @Test
    fun workTypeTabGroupsByWorkType() {
        val present = open<LaborPresentIndexActivity>(login(), "present") { putInt("POSITION", 2) }
        val rows = pageRows(present, com.pelnevik.building.labor.ui.fragment.LaborPresentWorkFragment::class.java)
            .map { it as com.pelnevik.building.labor.data.protocol.LaborPresentGroup }
        assertEquals(listOf("钢筋工" to 2, "木工" to 2, "项目经理" to 1, "安全员" to 1), rows.map { it.name to it.count })
    }

    /** LAB-ENT-PROJECTS: the enterprise's projects with their on-duty counts; a project's blacklist cell opens its warnings. */
    @Test
    fun enterpriseProjectsTabListsItsProjects() {
        clockIns()
        val enterprise = open<LaborEnterpriseIndexActivity>(login("13800000002", workbench = false), "presentEnterprise") { putInt("POSITION", 1) }
        val projects = pageRows(enterprise, LaborEnterpriseCompanyFragment::class.java)
            .map { it as com.pelnevik.building.labor.data.protocol.LaborPresentGroup }
        assertEquals(listOf("滨江花园二期项目" to 6, "城南学校新建工程" to 0, "江北物流园一期" to 0, "东湖隧道改造工程" to 0,
            "西城商业综合体" to 0, "南湖安置房项目" to 0, "北站配套道路工程" to 0, "光谷科技园一期项目" to 2), projects.map { it.name to it.count })
        // the projects' page slides in once its tab is tapped
        enterprise.findViewById<com.pelnevik.building.common.widget.tab.SmartTabLayout>(R.id.tabLayout).getTabAt(1).tap()
        slide(enterprise.findViewById(R.id.viewPager))
        val first = row(enterprise, LaborEnterpriseCompanyFragment::class.java, 0)
        assertEquals(listOf("滨江花园二期项目", "6", "2", "1"), counts(first))
        first.findViewById<View>(R.id.cl_blacklist).tap()
        waitFor { shadowOf(enterprise).peekNextStartedActivity() != null }
        val warnings = shadowOf(enterprise).nextStartedActivity
        assertEquals(LaborPresentPersonActivity::class.java.name, warnings.component!!.className)
        assertEquals(0, warnings.getIntExtra("TYPE", -1))
    }
}

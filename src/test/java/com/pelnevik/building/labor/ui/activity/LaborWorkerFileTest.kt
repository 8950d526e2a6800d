package com.pelnevik.building.labor.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborAgreementItem
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborSalaryRecord
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord
import com.pelnevik.building.labor.ui.fragment.LaborAgreementTabFragment
import com.pelnevik.building.labor.ui.fragment.LaborRosterSalaryFragment
import com.pelnevik.building.labor.ui.fragment.LaborRosterTrainingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import com.pelnevik.building.tap
import com.pelnevik.building.layOutWindow

/** LAB-ROSTER-TRAINING / -SALARY / -ATTENDANCE / -AGREEMENT / -BATCH-STATUS: the tabs and pages of a worker's file, from the stored records. */
@RunWith(RobolectricTestRunner::class)
class LaborWorkerFileTest : LaborJobTest() {

    private fun info(tab: Int): LaborRosterInfoActivity {
        val info = open<LaborRosterInfoActivity>(login(), "roster/info") {
            putString("ID", "lw1")
            putString("KEY", "p1")
        }
        info.findViewById<ViewPager>(R.id.viewPager).currentItem = tab
        return info
    }

    /** The records of the file's tab [page] once loaded (the list's header row counts as an item before). */
    private fun tabRows(info: LaborRosterInfoActivity, page: Class<*>): List<Any?> {
        val adapter = {
            info.supportFragmentManager.fragments.firstOrNull { page.isInstance(it) }
                ?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>
        }
        waitFor({ info.supportFragmentManager.fragments }) { adapter()?.data?.isNotEmpty() == true }
        return adapter()!!.data
    }

    /** LAB-ROSTER-TRAINING: the worker's training records, newest first, with their type's name. */
    @Test
    fun trainingTabListsTheWorkersRecords() {
        val rows = tabRows(info(1), LaborRosterTrainingFragment::class.java).map { it as LaborTrainingRecord }
        assertEquals(listOf("高处作业专项培训" to "76", "入场三级安全教育" to "88"), rows.map { it.typeName to it.score })
        assertTrue(rows.all { it.personName == "张建军" && it.orgName == "钢筋班组" })
    }

    /** LAB-ROSTER-SALARY: this year's pay lines of the worker, latest month first (the seed's lines are of 2026). */
    @Test
    fun salaryTabListsThisYearsPay() {
        val rows = tabRows(info(3), LaborRosterSalaryFragment::class.java).map { it as LaborSalaryRecord }
        assertEquals(listOf("2026-11" to "9100.00", "2026-10" to "9200.00"), rows.map { it.date to it.actualAmount })
    }

    /** LAB-ROSTER-ATTENDANCE: the month's clock-ins grouped by day, latest day first. */
    @Test
    fun attendancePageGroupsTheMonthsClockInsByDay() {
        val month = Calendar.getInstance().apply { set(2026, Calendar.NOVEMBER, 10, 12, 0) }.timeInMillis
        val page = open<LaborRosterAttendanceActivity>(login(), "roster/attendance") {
            putString("ID", "lw1")
            putString("KEY", "p1")
            putLong("DATA", month)
        }
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.count() > 0 }
        val rows = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as BaseMultiItemBean<*> }
        assertEquals(listOf("2026/11/05", "2026/11/03"), rows.filter { it.itemType == 0 }.map { it.data })
        assertEquals(listOf(1, 1, 0), rows.filter { it.itemType == 1 }.map { (it.data as LaborAttendanceRecordItem).inOrOut })
    }

    /** LAB-ROSTER-ATTENDANCE: the file's recent attendance opens the attendance page, also while the file has no attendance summary. */
    @Test
    fun recentAttendanceOfTheFileOpensTheAttendancePage() {
        val info = info(0)
        waitFor({ texts(info) }) { info.findViewById<TextView>(R.id.tv_recent) != null }
        info.findViewById<RecyclerView>(R.id.recyclerView).layOutWindow()
        info.findViewById<TextView>(R.id.tv_recent).tap()
        waitFor { shadowOf(info).peekNextStartedActivity() != null }
        assertEquals(LaborRosterAttendanceActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
    }

    /** LAB-ROSTER-AGREEMENT: the entry tab lists the worker's entry agreements, newest first. */
    @Test
    fun agreementPageListsTheEntryAgreements() {
        val page = open<LaborAgreementIndexActivity>(login(), "rosterAgreement") {
            putInt("TYPE", 1)
            putString("ID", "lw1")
            putString("KEY", "p1")
        }
        val list = { page.supportFragmentManager.fragments.firstOrNull { it is LaborAgreementTabFragment }?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        waitFor { (list()?.count() ?: 0) > 0 }
        val rows = (list()!!.adapter as BaseQuickAdapter<*, *>).data.map { it as LaborAgreementItem }
        assertEquals(listOf("labor/agreement/lw1-entry-2.pdf", "labor/agreement/lw1-entry.pdf"), rows.map { it.attachmentUrl })
    }

    /** LAB-ROSTER-BATCH-STATUS: the page lists the passed workers; the agreement row shows for exactly one checked worker. */
    @Test
    fun batchStatusPageShowsTheAgreementForOneCheckedWorker() {
        val page = open<LaborRosterMultiManageActivity>(login(), "rosterMultiManage") {
            putInt("TYPE", 2)
            putParcelableArrayList("DATA", arrayListOf(
                LaborRosterPersonItem(laborId = "lw1", personName = "张建军"),
                LaborRosterPersonItem(laborId = "lw2", personName = "李志强")))
        }
        assertEquals("设置离岗人员", page.text(R.id.tv_type_name))
        val tags = page.findViewById<RecyclerView>(R.id.recycler_view)
        tags.layOutWindow()
        assertEquals(listOf("张建军", "李志强"), texts(tags))
        val agreement = page.findViewById<View>(R.id.group_agreement)
        assertEquals(View.GONE, agreement.visibility)
        tags.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_tag_name).tap()
        assertEquals(View.VISIBLE, agreement.visibility)
        // the group shows its views at the next layout
        tags.layOutWindow()
        page.findViewById<View>(R.id.tv_agreement).tap()
        assertEquals("选择附件", ShadowToast.getTextOfLatestToast())
    }
}

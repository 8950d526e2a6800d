/*
 * Checks the presence, training and enterprise statistics screens, whose figures are computed from
 * the test backend's store. Tests that need today's attendance first add clock-ins, then open a
 * screen through the labor router, usually with POSITION to pick its tab. They read that tab's
 * rows with pageRows or a polling lambda. Statistics lists mix sections in BaseMultiItemBean rows,
 * and section pulls one section's data out by item type. Other tests cover the worker, group,
 * payroll and file lists, and the batch agreement upload along with its refusal when nothing is
 * attached.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborPresentGroup
import com.pelnevik.building.labor.data.protocol.LaborPresentItem
import com.pelnevik.building.labor.data.protocol.LaborPresentSalary
import com.pelnevik.building.labor.data.protocol.LaborPresentSalaryItem
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsAge
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsAttendance
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsItem
import com.pelnevik.building.labor.data.protocol.LaborPresentStatisticsSalary
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument
import com.pelnevik.building.labor.data.protocol.LaborTrainingStatistics
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseSalaryFragment
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseStatisticsFragment
import com.pelnevik.building.labor.ui.fragment.LaborPresentPersonFragment
import com.pelnevik.building.labor.ui.fragment.LaborPresentStatisticsFragment
import com.pelnevik.building.labor.ui.fragment.LaborTrainingStatisticsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.ui.fragment.MainTabs
import org.robolectric.Shadows.shadowOf

/** LAB-PRESENT-STATS / -LIST / -WARNINGS / -BATCH-ATTACH, LAB-TRAIN-STATS, LAB-ENT-STATS / -SALARY / -SALARY-SIGNED: counted from the store. */
@RunWith(RobolectricTestRunner::class)
class LaborPresenceTest : LaborJobTest() {

    /** 张建军 and 王海燕 (p1) and 何文斌 (lp2) clocked in today; 王海燕 has left again. */
    private fun clockIns() {
        // Each call adds one laborAttRecords entry through attend: lw1 clocks in 4 minutes ago,
        // lw3 clocks in at 5 and out at 2, and lw9 clocks in at 3.
        attend("lw1", 4, 1)
        attend("lw3", 5, 1)
        attend("lw3", 2, 0)
        attend("lw9", 3, 1)
    }

    /**
     * Takes the first row whose itemType equals type and casts its data to a list of T. first
     * throws when no row has that type, and because the cast is unchecked, a wrong T only fails
     * when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> section(rows: List<Any?>, type: Int): List<T> =
        rows.map { it as BaseMultiItemBean<*> }.first { it.itemType == type }.data as List<T>

    /** LAB-PRESENT-STATS: today's attendance, age bands by sex and home provinces of the on-duty workers. */
    @Test
    fun statisticsTabCountsTheOnDutyWorkers() {
        clockIns()
        val present = open<LaborPresentIndexActivity>(login(), "present") { putInt("POSITION", 0) }
        val rows = pageRows(present, LaborPresentStatisticsFragment::class.java)
        // The last entry of section 0 is read as today's, and the pair compares the on-duty count
        // with the attendance count, expected to be 6 and 2.
        val today = section<LaborPresentStatisticsAttendance>(rows, 0).last()
        assertEquals(6 to 2, today.allOnDutyCount to today.allAttendanceCount)
        // Age bands with no worker of either sex are filtered out first, so the expected list
        // names only the bands in use, counting men and then women.
        assertEquals(listOf(Triple("31-40岁", 3, 1), Triple("41-50岁", 2, 0)),
            section<LaborPresentStatisticsAge>(rows, 1).filter { it.manCount + it.womanCount > 0 }.map { Triple(it.value, it.manCount, it.womanCount) })
        assertEquals(listOf("湖北省" to 6), section<LaborPresentStatisticsItem>(rows, 3).map { it.value to it.count })
        // one legend row a province
        val list = present.supportFragmentManager.fragments.first { it is LaborPresentStatisticsFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // row scrolls the list to the province section's position and lays it out, so its legend
        // RecyclerView exists before its texts are read.
        val pie = list.row(rows.indexOfFirst { (it as BaseMultiItemBean<*>).itemType == 3 })
        assertEquals(listOf("湖北省"), pie.findViewById<RecyclerView>(R.id.chart_legend).texts(R.id.tv_title))
    }

    /** LAB-PRESENT-LIST: a unit's page shows its teams and its on-duty workers with today's attendance. */
    @Test
    fun unitPageListsItsTeamsAndPresentWorkers() {
        clockIns()
        val page = open<LaborPresentListActivity>(login(), "present/list") {
            putInt("TYPE", 0)
            putString("ID", "p1")
            putParcelable("DATA", LaborPresentGroup(uuid = "lo1", name = "中建三局劳务分包"))
        }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The adapter is fetched once, before the wait, so the poll watches that same adapter
        // fill; texts(page) goes into the timeout message.
        waitFor({ texts(page) }) { adapter.data.isNotEmpty() }
        val people = adapter.data.map { it as LaborPresentItem }
        assertEquals(listOf("张建军" to true, "李志强" to false, "王海燕" to true, "王大力" to false, "赵小明" to false),
            people.map { it.name to it.hasAttendanceRecord })
        // isStaying is true only for the first worker, while hasAttendanceRecord above is true for
        // both lw1 and lw3, and lw3 has clocked out again.
        assertEquals(listOf(true, false, false, false, false), people.map { it.isStaying })
        // The unit's teams sit in a nested list inside the adapter's header view, not in its rows.
        val groups = adapter.headerLayout.findViewById<RecyclerView>(R.id.tv_group)
        assertEquals(listOf("钢筋班组", "木工班组"), (groups.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborPresentGroup).name })
    }

    /** LAB-PRESENT-WARNINGS: the home's "no agreement" cell opens the page that lists the on-duty workers without an entry agreement. */
    @Test
    fun warningPageListsWorkersWithoutAnEntryAgreement() {
        // lw2 is given an agreement path first, so the list checked below holds only the on-duty
        // workers still lacking one.
        backend.store().find("laborWorkers", "uuid", "lw2").addProperty("entryAgreement", "labor/agreement/lw2-entry.pdf")
        val present = open<LaborPresentIndexActivity>(login(), "present")
        present.findViewById<View>(R.id.cl_no_agreement).tap()
        waitFor { shadowOf(present).peekNextStartedActivity() != null }
        val page = started<LaborPresentPersonActivity>(present)
        // The warning page nests its lists in child fragments. The lambda picks the one whose
        // arguments are TYPE 5 and KEY 1 and returns its adapter, or null while that fragment has
        // not been created yet.
        val list = {
            page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { it is LaborPresentPersonFragment && it.arguments?.getInt("TYPE") == 5 && it.arguments?.getInt("KEY") == 1 }
                ?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>
        }
        waitFor({ page.supportFragmentManager.fragments }) { list()?.data?.isNotEmpty() == true }
        // Rows are multi-item beans, and mapNotNull keeps only those whose data is a roster
        // person.
        val rows = list()!!.data.mapNotNull { (it as BaseMultiItemBean<*>).data as? LaborRosterPersonItem }
        assertEquals(listOf("张建军", "王海燕", "王大力", "赵小明", "孙立新"), rows.map { it.personName })
    }

    /** LAB-PRESENT-BATCH-ATTACH: the entry agreement uploaded for a warned worker is stored on him and filed. */
    @Test
    fun uploadedEntryAgreementIsStored() {
        val batch = open<LaborPresentMultiManageActivity>(login(), "presentMultiManage") {
            putInt("TYPE", 1)
            putParcelableArrayList("DATA", arrayListOf(LaborRosterPersonItem(laborId = "lw1", projectId = "p1", personName = "张建军")))
        }
        val list = batch.findViewById<RecyclerView>(R.id.recycler_view)
        // The row's agreement cell is tapped before setDocument is handed the result with code
        // 1008.
        MainTabs.holderAt(list, 0).itemView.findViewById<View>(R.id.tv_agreement).tap()
        // What the app's OBS upload hands back (no object store runs here).
        batch.setDocument(ObsResult("labor/agreement/lw1-entry-new.pdf", "lw1-entry-new.pdf"), 1008)
        batch.findViewById<View>(R.id.tv_multi_ensure).tap()
        waitFor({ ShadowToast.getTextOfLatestToast() }) { batch.isFinishing }
        assertEquals("labor/agreement/lw1-entry-new.pdf", backend.store().find("laborWorkers", "uuid", "lw1").get("entryAgreement").asString)
        // The upload is checked in two places: on the worker's entryAgreement, and as exactly one
        // laborAgreements record of type 1 with that path. single fails if there are zero or
        // several such records.
        assertEquals(1, backend.store().where("laborAgreements") { it.get("attachmentUrl").asString == "labor/agreement/lw1-entry-new.pdf" }.single().get("type").asInt)
    }

    @Test
    fun batchWithoutAnyAgreementIsRefused() {
        val batch = open<LaborPresentMultiManageActivity>(login(), "presentMultiManage") {
            putInt("TYPE", 1)
            putParcelableArrayList("DATA", arrayListOf(LaborRosterPersonItem(laborId = "lw1", projectId = "p1", personName = "张建军")))
        }
        batch.findViewById<View>(R.id.tv_multi_ensure).tap()
        // Nothing was attached, so submit must refuse on the main thread; the toast is read
        // without waiting, and the screen stays open.
        assertEquals(batch.getString(R.string.labor_present_multi_entry_agreement_empty_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(batch.isFinishing)
    }

    /** LAB-TRAIN-STATS: per training type, the project's records counted and those passed. */
    @Test
    fun trainingTabCountsRecordsByType() {
        val present = open<LaborPresentIndexActivity>(login(), "present") { putInt("POSITION", 3) }
        val rows = pageRows(present, LaborTrainingStatisticsFragment::class.java).map { it as LaborTrainingStatistics }
        // Each row is compared as type name, total hours as text, record count and pass count.
        assertEquals(listOf(listOf("入场三级安全教育", "96", 4, 3), listOf("高处作业专项培训", "8", 2, 1)),
            rows.map { listOf(it.typeName, it.totalHour, it.totalCount, it.passCount) })
    }

    /** LAB-ENT-STATS: the enterprise tab adds the payroll of its projects by month. */
    @Test
    fun enterpriseStatisticsAddThePayrollByMonth() {
        // workbench = false makes login return without waiting for the workbench list, and
        // POSITION 0 opens the statistics tab.
        val enterprise = open<LaborEnterpriseIndexActivity>(login("13800000002", workbench = false), "presentEnterprise") { putInt("POSITION", 0) }
        val rows = {
            val page = enterprise.supportFragmentManager.fragments.firstOrNull { it is LaborEnterpriseStatisticsFragment }
            ((page?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>)?.data ?: emptyList<Any>())
        }
        // The wait ends only when a row of item type 4 has data, since that row can exist before
        // its data arrives; the rows lambda re-reads the adapter on every poll.
        waitFor({ rows() }) { rows().any { (it as BaseMultiItemBean<*>).itemType == 4 && it.data != null } }
        // Each month is compared as month, project count, provideAmount and paidAmount, with
        // amounts as two-decimal strings. For example, 2026-09 expects 9000.00 against 8800.00.
        assertEquals(listOf(listOf("2025-12", 1, "8800.00", "8800.00"), listOf("2026-09", 1, "9000.00", "8800.00"),
            listOf("2026-10", 1, "27100.00", "27100.00"), listOf("2026-11", 1, "39200.00", "38200.00")),
            section<LaborPresentStatisticsSalary>(rows(), 4).map { listOf(it.value, it.projectCount, it.provideAmount, it.paidAmount) })
        assertEquals(listOf("湖北省" to 8), section<LaborPresentStatisticsItem>(rows(), 3).map { it.value to it.count })
    }

    /** LAB-ENT-SALARY: last month's payroll forms of the enterprise's projects, with their sums. */
    @Test
    fun enterprisePayrollTabListsLastMonthsForms() {
        val enterprise = open<LaborEnterpriseIndexActivity>(login("13800000002", workbench = false), "presentEnterprise") { putInt("POSITION", 2) }
        val rows = pageRows(enterprise, LaborEnterpriseSalaryFragment::class.java).map { it as LaborPresentSalary }
        assertEquals(listOf("滨江花园二期项目" to "39200.00"), rows.map { it.projectName to it.totalProvideAmount })
        assertEquals(listOf("中建三局劳务分包" to "待班组长审核", "华安机电安装公司" to "待填报"), rows[0].list!!.map { it.companyName to it.stateValue })
    }

    /** LAB-ENT-SALARY-SIGNED: the signed payroll files of one form. */
    @Test
    fun signedPayrollListsTheFormsFiles() {
        val signed = open<LaborEnterpriseSalarySignedActivity>(login("13800000002", workbench = false), "enterpriseSalarySigned") {
            putString("ID", "p1")
            // ID and the salary item's projectUuid both name p1, and the form uuid sf4 decides
            // which signed files are listed.
            putParcelable("DATA", LaborPresentSalaryItem(salaryFormUuid = "sf4", projectUuid = "p1"))
        }
        val list = signed.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.count() > 0 }
        assertEquals(listOf("2026年09月签字工资表-1.pdf", "2026年09月签字工资表-2.pdf"),
            (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborSalaryDocument).documentName })
    }
}

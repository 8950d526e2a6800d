package com.pelnevik.building.labor.ui.activity

import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    /** LAB-PRESENT-BY-COMPANY: the company tab counts each unit's on-duty and attended workers. */
    @Test
    fun companyTabCountsEachUnit() {
        clockIns()
        val present = open<LaborPresentIndexActivity>(login(), "present") { putInt("POSITION", 1) }
        val rows = pageRows(present, com.pelnevik.building.labor.ui.fragment.LaborPresentCompanyFragment::class.java)
            .map { it as com.pelnevik.building.labor.data.protocol.LaborPresentGroup }
        assertEquals(listOf("中建三局劳务分包" to 5, "华安机电安装公司" to 1), rows.map { it.name to it.count })
        assertEquals(2, rows[0].attendanceCount)
        assertEquals(1, rows[0].stayingCount)
    }

    /** LAB-PRESENT-BY-WORKTYPE: the work-type tab groups the on-duty workers by work type. */
    @Test
    fun workTypeTabGroupsByWorkType() {
        val present = open<LaborPresentIndexActivity>(login(), "present") { putInt("POSITION", 2) }
        val rows = pageRows(present, com.pelnevik.building.labor.ui.fragment.LaborPresentWorkFragment::class.java)
            .map { it as com.pelnevik.building.labor.data.protocol.LaborPresentGroup }
        assertEquals(listOf("钢筋工" to 2, "木工" to 2, "项目经理" to 1, "安全员" to 1), rows.map { it.name to it.count })
    }

    /** LAB-ENT-PROJECTS: the enterprise's projects with their on-duty counts. */
    @Test
    fun enterpriseProjectsTabListsItsProjects() {
        val enterprise = open<LaborEnterpriseIndexActivity>(login("13800000002", workbench = false), "presentEnterprise") { putInt("POSITION", 1) }
        val rows = pageRows(enterprise, com.pelnevik.building.labor.ui.fragment.LaborEnterpriseCompanyFragment::class.java)
            .map { it as com.pelnevik.building.labor.data.protocol.LaborPresentGroup }
        assertEquals(listOf("滨江花园二期项目" to 6, "城南学校新建工程" to 0, "江北物流园一期" to 0, "东湖隧道改造工程" to 0,
            "西城商业综合体" to 0, "南湖安置房项目" to 0, "北站配套道路工程" to 0, "光谷科技园一期项目" to 2), rows.map { it.name to it.count })
    }
}

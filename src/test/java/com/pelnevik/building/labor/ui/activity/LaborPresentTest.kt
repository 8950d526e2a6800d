package com.pelnevik.building.labor.ui.activity

import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LAB-PRESENT-HOME, LAB-ENT-HOME: today's figures counted from the stored workers and their clock-ins. */
@RunWith(RobolectricTestRunner::class)
class LaborPresentTest : LaborJobTest() {

    /** Two of the project's three on-duty workers clocked in today, one of them has left again. */
    private fun clockIns() {
        val now = System.currentTimeMillis()
        backend.store().find("laborWorkers", "uuid", "lw1").addProperty("lastInTime", now - 40)
        backend.store().find("laborWorkers", "uuid", "lw3").addProperty("lastInTime", now - 50)
        backend.store().find("laborWorkers", "uuid", "lw3").addProperty("lastOutTime", now - 20)
        backend.store().find("laborWorkers", "uuid", "lw9").addProperty("lastInTime", now - 30)
    }

    @Test
    fun projectOverviewCountsTodaysAttendance() {
        clockIns()
        val present = open<LaborPresentIndexActivity>(login(), "present")
        waitFor({ texts(present) }) { present.text(R.id.tv_total_count) == "3" }
        assertEquals("2", present.text(R.id.tv_attendance_count))
        assertEquals("1", present.text(R.id.tv_staying_count))
        assertEquals("1", present.text(R.id.tv_total_manager_count))
        assertEquals("0", present.text(R.id.tv_staying_manager_count))
    }

    @Test
    fun enterpriseOverviewCountsAllItsProjects() {
        clockIns()
        val enterprise = open<LaborEnterpriseIndexActivity>(login("13800000002", workbench = false), "presentEnterprise")
        waitFor({ texts(enterprise) }) { enterprise.text(R.id.tv_total_count) == "5" }
        assertEquals("3", enterprise.text(R.id.tv_attendance_count))
        assertEquals("2", enterprise.text(R.id.tv_staying_count))
        assertEquals("2", enterprise.text(R.id.tv_total_manager_count))
    }
}

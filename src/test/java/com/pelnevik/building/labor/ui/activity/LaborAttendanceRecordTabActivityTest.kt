/*
 * Seeds three of today's attendance events, opens the drill-down at attendance/recordDeep with
 * TYPE 20 and project p1, and then reads the rows and the count of the tab fragment whose TYPE
 * argument is 20.
 */
package com.pelnevik.building.labor.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.fragment.LaborAttendanceTabFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LAB-ATT-DRILLDOWN: today's attendance by person type, opened on the tab the present page asks for. */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceRecordTabActivityTest : LaborJobTest() {

    @Test
    fun theWorkersTabShowsTodaysRecordsOfWorkersOnly() {
        // aw1 is seeded twice and aw3 once, yet the tab below lists just the two rows of 王大力.
        attend("aw1", 30, 1)
        attend("aw1", 5, 0)
        attend("aw3", 20, 1)
        val main = login()
        val screen = open<LaborAttendanceRecordTabActivity>(main, "attendance/recordDeep") {
            putString("TYPE", "20")
            putString("ID", "p1")
        }
        // The fragment is looked up again on every call, as it and its view may not exist yet when
        // waiting starts.
        val page = {
            screen.supportFragmentManager.fragments.filterIsInstance<LaborAttendanceTabFragment>()
                .firstOrNull { it.arguments?.getString("TYPE") == "20" }?.view
        }
        val rows = {
            page()?.findViewById<RecyclerView>(R.id.recyclerView)?.texts(R.id.tv_title)?.filterNotNull().orEmpty()
        }
        waitFor({ rows() }) { rows().size == 2 }
        // The count reads present workers of this type over those on duty.
        assertEquals(listOf("王大力", "王大力"), rows())
        // of the project's three builders on duty (张建军, 李志强, 王大力), one came today
        assertEquals("1/3", page()!!.findViewById<TextView>(R.id.tv_count).text.toString())
    }
}

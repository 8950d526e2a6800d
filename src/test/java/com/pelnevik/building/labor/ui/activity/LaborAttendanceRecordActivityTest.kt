package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale

/** LAB-ATT-RECORDS: attendance records of a date: the project's, as the App_KQLS tile opens them (TYPE 1), a person's and the user's own. */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceRecordActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    /** The screen opened with [type] (and the person [id] and project KEY p1) on [date]; [atLeast] rows are awaited. */
    private fun records(type: Int, date: String, atLeast: Int, id: String? = null): Pair<LaborAttendanceRecordActivity, List<String>> {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date)!!.time + 12 * 3600_000L
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborAttendanceRecordActivity::class.java)
            .putExtra("TYPE", type).putExtra("DATA", day).putExtra("ID", id).putExtra("KEY", "p1")
        val screen = Robolectric.buildActivity(LaborAttendanceRecordActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) >= atLeast }
        return screen to list.texts(R.id.tv_title).filterNotNull()
    }

    @Test
    fun projectRecordsOfTheDateShowWithTheirCount() {
        val (screen, names) = records(1, "2026-12-01", 3)
        // Three records of two workers that day; the project has six workers on duty.
        assertEquals(screen.getString(R.string.user_attendance_count_format, 2, 6),
            screen.findViewById<TextView>(R.id.mCount).text.toString())
        assertEquals(listOf("王大力", "赵小明", "王大力"), names)
    }

    /** LAB-ATT-RECORDS of one person (TYPE 3, from the present list): his records of the date. */
    @Test
    fun aPersonsRecordsOfTheDateShow() {
        assertEquals(listOf("王大力", "王大力"), records(3, "2026-12-01", 2, "aw1").second)
    }

    /** USR-ATTENDANCE (TYPE 0): the user's own records in the project, those of the rostered worker with his verified identity number. */
    @Test
    fun theUsersOwnRecordsOfTheDateShow() {
        val idCardNum = backend.store().find("userProfiles", "userId", "u1")["idCardNum"].asString
        backend.store().find("laborWorkers", "uuid", "aw2").addProperty("identityNumber", idCardNum)
        assertEquals(listOf("赵小明"), records(0, "2026-12-01", 1).second)
    }
}

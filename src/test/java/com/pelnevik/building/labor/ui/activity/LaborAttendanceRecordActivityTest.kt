package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale

/** LAB-ATT-RECORDS: the project's attendance records of a date, as the App_KQLS tile opens them (TYPE 1). */
@RunWith(RobolectricTestRunner::class)
class LaborAttendanceRecordActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    @Test
    fun projectRecordsOfTheDateShowWithTheirCount() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse("2026-12-01")!!.time + 12 * 3600_000L
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborAttendanceRecordActivity::class.java)
            .putExtra("TYPE", 1).putExtra("DATA", day)
        val screen = Robolectric.buildActivity(LaborAttendanceRecordActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) >= 3 }

        // Three records of two workers that day; the project has six workers on duty.
        assertEquals(screen.getString(R.string.user_attendance_count_format, 2, 6),
            screen.findViewById<TextView>(R.id.mCount).text.toString())
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        assertEquals(listOf("王大力", "赵小明", "王大力"), names)
    }
}

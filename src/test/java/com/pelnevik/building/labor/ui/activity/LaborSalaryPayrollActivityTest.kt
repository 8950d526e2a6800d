package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** LAB-SAL-PAYROLL: the lines of a payroll sheet, opened from its row, and searched by name. */
@RunWith(RobolectricTestRunner::class)
class LaborSalaryPayrollActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }
    }

    @Test
    fun theSheetsLinesShowAndTheSearchNarrowsThem() {
        // The row of a sheet being filled opens its payroll.
        val index = Robolectric.buildActivity(LaborSalaryIndexActivity::class.java).setup().get()
        val rows = index.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rows.adapter?.itemCount ?: 0) >= 4 }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 8000)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first {
            it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "中建三局劳务分包" &&
                it.findViewById<TextView>(R.id.tv_month)?.text?.toString() == "2026/11"
        }
        row.findViewById<android.view.View>(R.id.tv_document).tap()
        waitFor { shadowOf(index).peekNextStartedActivity() != null }
        val intent = shadowOf(index).nextStartedActivity
        assertEquals(LaborSalaryPayrollActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(LaborSalaryPayrollActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(list).size == 3 }
        assertEquals(listOf("王大力", "赵小明", "张建军"), names(list))

        screen.findViewById<EditText>(R.id.et_search).setText("赵")
        waitFor { names(list) == listOf("赵小明") }
    }
}

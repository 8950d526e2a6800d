/*
 * Checks the payroll screen reached through the document button on a sheet's row. The screen must
 * list the sheet's three lines, and text typed into its search field must narrow them by name. The
 * salary list is built first, and the intent it starts is then used to build the payroll screen.
 * The test therefore covers both the extras the list sends and the screen that reads them.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.row
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.texts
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

    private fun names(list: RecyclerView) = list.texts(R.id.tv_name).filterNotNull()

    @Test
    fun theSheetsLinesShowAndTheSearchNarrowsThem() {
        // The row of a sheet being filled opens its payroll.
        val index = Robolectric.buildActivity(LaborSalaryIndexActivity::class.java).setup().get()
        val rows = index.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rows.adapter?.itemCount ?: 0) >= 4 }
        // Pairs each row's organization and month to find the position of the November sheet.
        val sheet = rows.texts(R.id.tv_title).zip(rows.texts(R.id.tv_month)).indexOf("中建三局劳务分包" to "2026/11")
        rows.row(sheet).findViewById<android.view.View>(R.id.tv_document).tap()
        waitFor { shadowOf(index).peekNextStartedActivity() != null }
        // next, rather than peek, takes the intent off the queue so the payroll screen can be
        // built from it.
        val intent = shadowOf(index).nextStartedActivity
        assertEquals(LaborSalaryPayrollActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(LaborSalaryPayrollActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(list).size == 3 }
        assertEquals(listOf("王大力", "赵小明", "张建军"), names(list))

        // Typing alone narrows the list; no search action is sent.
        screen.findViewById<EditText>(R.id.et_search).setText("赵")
        waitFor { names(list) == listOf("赵小明") }
    }
}

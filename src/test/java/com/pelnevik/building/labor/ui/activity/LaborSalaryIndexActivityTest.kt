/*
 * Drives the salary list against the six sheets seeded in the store. It checks each sheet's
 * process label, then passes, returns and deletes sheets from their rows and reads the new state
 * back from the store and the list. The class extends BackendTest directly and imports login,
 * waitFor, row and texts from their holders, and signIn logs in before each test. open builds the
 * list, waits for all six rows and sets list, which rows, row and the tests then read, so each
 * test must call open first.
 */
package com.pelnevik.building.labor.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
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
import org.robolectric.shadows.ShadowDialog
import com.pelnevik.building.tap

/** LAB-SAL-LIST, LAB-SAL-APPROVE, LAB-SAL-DELETE: the payroll sheets of the project, passed, returned and deleted from their rows. */
@RunWith(RobolectricTestRunner::class)
class LaborSalaryIndexActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    /**
     * Set by open. Reading it before open throws, because it is lateinit.
     */
    private lateinit var list: RecyclerView

    private fun open(): LaborSalaryIndexActivity {
        val screen = Robolectric.buildActivity(LaborSalaryIndexActivity::class.java).setup().get()
        list = screen.findViewById(R.id.recycler_view)
        // Six rows is the full seed, and waiting for all of them avoids reading a half-filled
        // list.
        waitFor { rows().size == 6 }
        return screen
    }

    /** The sheets' rows as organization and month, in the list's order. */
    private fun rows(): List<Pair<String?, String?>> = list.texts(R.id.tv_title).zip(list.texts(R.id.tv_month)).filter { it.first != null }

    /**
     * Locates a row by its organization and month pair, through its position in rows().
     */
    private fun row(org: String, month: String): View = list.row(rows().indexOf(org to month))

    /**
     * Gives null when the sheet is not in the store, as after a delete.
     */
    private fun state(uuid: String) = backend.store().find("laborSalaryForms", "uuid", uuid)?.get("state")?.asInt

    /**
     * Each row action asks for confirmation in a MaterialDialog, and this taps its positive
     * button.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
    }

    @Test
    fun sheetsShowWithTheirStates() {
        open()
        assertEquals("待班组长审核", row("中建三局劳务分包", "2026/11").findViewById<TextView>(R.id.tv_process).text.toString())
        assertEquals("待填报", row("华安机电安装公司", "2026/11").findViewById<TextView>(R.id.tv_process).text.toString())
        assertEquals("已完成", row("中建三局劳务分包", "2026/09").findViewById<TextView>(R.id.tv_process).text.toString())
    }

    @Test
    fun passingMovesTheSheetOnAndReturningSendsItBack() {
        open()
        row("中建三局劳务分包", "2026/11").findViewById<View>(R.id.tv_pass).tap()
        confirm()
        // Passing moves sf1 to state 3, and the row's label must change to match.
        waitFor { state("sf1") == 3 }
        waitFor { row("中建三局劳务分包", "2026/11").findViewById<TextView>(R.id.tv_process).text.toString() == "待劳务公司审核" }

        row("中建三局劳务分包", "2026/11").findViewById<View>(R.id.tv_return).tap()
        confirm()
        // Returning moves sf1 back to state 1, and the row shows the label for a sheet to be
        // filled again.
        waitFor { state("sf1") == 1 }
        waitFor { row("中建三局劳务分包", "2026/11").findViewById<TextView>(R.id.tv_process).text.toString() == "待填报" }
    }

    @Test
    fun deletingASheetRemovesItFromTheStoreAndTheList() {
        open()
        row("华安机电安装公司", "2026/11").findViewById<View>(R.id.tv_delete).tap()
        confirm()
        // The sheet must leave the store first; then the reloaded list drops from six rows to
        // five.
        waitFor { backend.store().find("laborSalaryForms", "uuid", "sf2") == null }
        waitFor { rows().size == 5 }
        assertFalse(("华安机电安装公司" to "2026/11") in rows())
    }
}

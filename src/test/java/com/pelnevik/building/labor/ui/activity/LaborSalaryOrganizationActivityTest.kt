/*
 * Checks the organization picker that narrows a payroll sheet's lines to one team. openPicker
 * opens the payroll screen of sheet sf1, waits for its three lines, taps the team filter, and
 * builds the picker from the intent the payroll screen started for a result. The test then walks
 * the tree, ticks a team and submits. The picker's result code and intent are handed back to the
 * payroll screen by hand through receiveResult, because the two activities were built separately.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollIntent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-SAL-ORG-FILTER: a sheet's lines narrowed to one team picked from its organization tree. */
@RunWith(RobolectricTestRunner::class)
class LaborSalaryOrganizationActivityTest : LaborJobTest() {

    private fun names(list: RecyclerView) = list.texts(R.id.tv_name).filterNotNull()

    private fun rowOf(list: RecyclerView, name: String): View = list.rowWith(R.id.tv_name, name)

    private fun openPicker(): Pair<LaborSalaryPayrollActivity, LaborSalaryOrganizationActivity> {
        login(workbench = false)
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborSalaryPayrollActivity::class.java)
            .putExtra("DATA", LaborSalaryPayrollIntent("sf1", "lo1", "中建三局劳务分包", "2026", "11"))
        val payroll = Robolectric.buildActivity(LaborSalaryPayrollActivity::class.java, intent).setup().get()
        val lines = payroll.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { names(lines).size == 3 }
        payroll.findViewById<View>(R.id.tv_training_type).tap()
        // The filter starts the picker for a result. Peeking leaves the recorded request in place
        // for the test to take later.
        waitFor { shadowOf(payroll).peekNextStartedActivityForResult() != null }
        val picker = Robolectric.buildActivity(LaborSalaryOrganizationActivity::class.java,
            shadowOf(payroll).peekNextStartedActivityForResult().intent).setup().get()
        return payroll to picker
    }

    @Test
    fun aPickedTeamNarrowsTheSheetsLines() {
        val (payroll, picker) = openPicker()
        val orgs = picker.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { names(orgs) == listOf("中建三局劳务分包") }
        // Tapping a unit's row opens its teams; a team is ticked through its checkbox.
        rowOf(orgs, "中建三局劳务分包").tap()
        waitFor { names(orgs) == listOf("钢筋班组", "木工班组") }
        rowOf(orgs, "木工班组").findViewById<View>(R.id.iv_cb).tap()
        picker.tapMenu(R.id.action_submit)
        // The result title joins the unit and team names with a slash.
        assertEquals("中建三局劳务分包/木工班组", shadowOf(picker).resultIntent.getStringExtra("TITLE"))

        // Takes the request the payroll screen recorded, so that the picker's result can be
        // delivered to it.
        val request = shadowOf(payroll).nextStartedActivityForResult
        shadowOf(payroll).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The filter label shows only the team's name, not the full path.
        waitFor { payroll.text(R.id.tv_training_type) == "木工班组" }
        val lines = payroll.findViewById<RecyclerView>(R.id.recycler_view)
        // Only the one line of that team remains.
        waitFor({ names(lines) }) { names(lines) == listOf("赵小明") }
    }

    @Test
    fun submittingWithNothingCheckedIsRefused() {
        val (_, picker) = openPicker()
        val orgs = picker.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { names(orgs).isNotEmpty() }
        // Submitting with no team ticked shows a toast and keeps the picker open.
        picker.tapMenu(R.id.action_submit)
        assertEquals("请选择组织机构", ShadowToast.getTextOfLatestToast())
        assertEquals(false, picker.isFinishing)
    }
}

/*
 * Opens the wage complaint screen as a message would, with only the complaint's ID extra, and
 * checks how it handles an answer. open waits until the list has more than three items, so the
 * complaint has loaded before any assertion. The confirm test enters findings, taps submit and
 * presses the positive button of the confirming MaterialDialog. It then polls the store until the
 * complaint's state becomes 2 and its confirmInformation holds the text. The refusal test submits
 * with no text and checks the hint toast and the stored state.
 */
package com.pelnevik.building.labor.ui.activity

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.BackendTest
import com.pelnevik.building.labor.LaborLogin.login
import com.pelnevik.building.labor.LaborLogin.waitFor
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.ui.activity.LaborJobTest.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-WAGE-COMPLAINT: a complaint opened as the message opens it (ID), its findings confirmed by the responsible role. */
@RunWith(RobolectricTestRunner::class)
class LaborWageComplaintActivityTest : BackendTest() {

    @Before
    fun signIn() {
        login()
    }

    private fun open(id: String): LaborWageComplaintActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LaborWageComplaintActivity::class.java).putExtra("ID", id)
        val screen = Robolectric.buildActivity(LaborWageComplaintActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // More than three items is the sign the complaint has loaded; a null adapter before
        // binding counts as zero.
        waitFor { (list.adapter?.itemCount ?: 0) > 3 }
        return screen
    }

    private fun texts(screen: LaborWageComplaintActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Titles and contents are joined into one list, so a check only needs a value to appear
        // somewhere in the rows.
        return (list.texts(R.id.tv_title) + list.texts(R.id.tv_content)).filterNotNull()
    }

    @Test
    fun confirmingAComplaintStoresTheFindingsAndPassesItOn() {
        val screen = open("wc1")
        assertTrue(texts(screen).contains("王大力"))
        screen.findViewById<EditText>(R.id.et_content).setText("已与劳务公司核对工资表")
        screen.tapMenu(R.id.action_submit)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        // The save is asynchronous, and polling the state puts the reads below after it.
        waitFor { backend.store().find("laborSalaryComplaints", "uuid", "wc1").get("state").asInt == 2 }
        assertEquals("已与劳务公司核对工资表",
            backend.store().find("laborSalaryComplaints", "uuid", "wc1").get("confirmInformation").asString)
        // The success toast can come after the store write, so it gets its own wait.
        waitFor { ShadowToast.getTextOfLatestToast() == "落实成功" }
    }

    @Test
    fun anEmptyAnswerIsRefusedBeforeAnyRequest() {
        val screen = open("wc2")
        screen.tapMenu(R.id.action_submit)
        assertEquals(screen.getString(R.string.labor_wage_complaint_handle_hint), ShadowToast.getTextOfLatestToast())
        // The refused submit must leave wc2's stored state at 2.
        assertEquals(2, backend.store().find("laborSalaryComplaints", "uuid", "wc2").get("state").asInt)
    }
}

/*
 * Exercises the registration review flow: the pending list, the detail screen's approve and reject
 * actions, the reject-reason screen, the rejected list, and re-registration from it. All screens
 * are reached through the labor router, and results are checked against laborWorkers in the test
 * backend. Each test uses open or started from LaborJobTest and polls with waitFor, because
 * requests answer on other threads. The status helper reads examineStatus back from the store; the
 * tests expect 1 before a decision, 3 after approval and 2 after rejection.
 */
package com.pelnevik.building.labor.ui.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborExamineInfo
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** LAB-EXAMINE-*, LAB-REG-HUB: pending registrations, approve and reject, and the badges that follow. */
@RunWith(RobolectricTestRunner::class)
class LaborExamineTest : LaborJobTest() {

    /**
     * Reads straight from the backend's store rather than the screen, so it shows what the server
     * recorded for the given uuid.
     */
    private fun status(uuid: String) = backend.store().find("laborWorkers", "uuid", uuid).get("examineStatus").asInt

    /** LAB-EXAMINE-LIST: the pending tab lists the stored pending registrations. */
    @Test
    fun pendingTabListsThePendingRegistrations() {
        val examine = open<LaborExamineActivity>(login(), "examine")
        val list = { examine.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // The list lives in the activity's first fragment, which may not exist yet, so the whole
        // chain is nullable and is read again on each poll.
        waitFor { (list()?.count() ?: 0) > 0 }
        val shown = (list()!!.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborExamineInfo).name }
        assertEquals(listOf("周小平", "吴建华"), shown)
    }

    /** LAB-EXAMINE-DETAIL: approving a pending registration puts the worker on the roster. */
    @Test
    fun approvingFromTheDetailApprovesTheRecord() {
        // ID names the worker record and TYPE is passed to the detail screen. The test waits for
        // the worker's name to appear anywhere on the screen before it taps approve.
        val detail = open<LaborExamineDetailActivity>(login(), "examineDetail") {
            putString("ID", "lw6")
            putInt("TYPE", 1)
        }
        waitFor { texts(detail).contains("周小平") }
        detail.findViewById<TextView>(R.id.mAgree).tap()
        waitFor { detail.isFinishing }
        assertEquals(detail.getString(R.string.labor_examine_detail_deal_success), ShadowToast.getTextOfLatestToast())
        assertEquals(3, status("lw6"))
    }

    /** LAB-EXAMINE-REJECT: the reason goes with the rejection; the hub's rejected badge counts it. */
    @Test
    fun rejectingWithAReasonRejectsTheRecordAndTheHubCountsIt() {
        val main = login()
        val detail = open<LaborExamineDetailActivity>(main, "examineDetail") {
            putString("ID", "lw7")
            putInt("TYPE", 2)
        }
        waitFor { texts(detail).contains("吴建华") }
        detail.findViewById<TextView>(R.id.mRefuse).tap()
        // Idling the main looper lets the tap's navigation post its activity start before started
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val reject = started<LaborExamineRejectActivity>(detail)
        reject.findViewById<EditText>(R.id.tv_content).setText("工种与证书不符")
        reject.tapMenu(R.id.action_submit)
        waitFor { reject.isFinishing }
        assertEquals(2, status("lw7"))
        assertEquals("工种与证书不符", backend.store().find("laborWorkers", "uuid", "lw7").get("approvalComments").asString)

        // LAB-REG-HUB: the hub's rejected entry now counts two.
        val hub = open<LaborRegisterIndexActivity>(main, "registerIndex")
        // Polled because the hub fetches its counts only after it opens.
        waitFor { hub.text(R.id.approvalPending).contains("2") }
    }

    @Test
    fun rejectWithoutReasonIsRefusedBeforeAnyRequest() {
        val reject = open<LaborExamineRejectActivity>(login(), "examineReject") {
            // The reject screen is opened directly with an ApiExamine for lw6 and no reason typed.
            // The refusal is checked without waiting, and lw6's status staying 1 shows that no
            // decision was stored.
            putParcelable("DATA", com.pelnevik.building.labor.data.api.ApiExamine(uuid = "lw6", status = 2, type = 1))
        }
        reject.tapMenu(R.id.action_submit)
        assertEquals(reject.getString(R.string.labor_examine_reject_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(reject.isFinishing)
        assertEquals(1, status("lw6"))
    }

    /** A rejected registration shows its reason and no approve bar. */
    @Test
    fun rejectedRecordShowsItsReasonWithoutTheApproveBar() {
        val detail = open<LaborExamineDetailActivity>(login(), "examineDetail") {
            putString("ID", "lw8")
            putInt("TYPE", 1)
        }
        // The first lambda feeds the timeout message, so a failed wait prints every text shown on
        // the screen.
        waitFor({ texts(detail) }) { texts(detail).contains("郑立新") }
        assertTrue(texts(detail).toString(), texts(detail).any { it.contains("身份证照片不清晰") })
        assertFalse(detail.findViewById<android.view.View>(R.id.bottomLayout).isShown)
    }

    /** Someone else decided the record meanwhile: the server's refusal shows on the screen. */
    @Test
    fun approvingARecordDecidedMeanwhileShowsTheServersMessage() {
        val detail = open<LaborExamineDetailActivity>(login(), "examineDetail") {
            putString("ID", "lw6")
            putInt("TYPE", 1)
        }
        waitFor { texts(detail).contains("周小平") }
        // The stored status is changed after the detail has loaded, so the screen still offers
        // approve while the backend refuses it. The test waits for the server's message as a toast
        // and expects the status to stay 2.
        backend.store().find("laborWorkers", "uuid", "lw6").addProperty("examineStatus", 2)
        detail.findViewById<TextView>(R.id.mAgree).tap()
        waitFor { ShadowToast.getTextOfLatestToast() == "该记录已审批" }
        assertEquals(2, status("lw6"))
    }

    /** LAB-REG-REJECTED: the rejected list shows the rejected registration; its detail shows the reason and edits it anew. */
    @Test
    fun rejectedListLeadsToTheReason() {
        backend.store().find("laborWorkers", "uuid", "lw8").addProperty("avatar", "labor/avatar/zheng.jpg")
        val reject = open<LaborRegisterRejectActivity>(login(), "registerReject")
        val list = reject.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.count() > 0 }
        assertEquals(listOf("郑立新"), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborExamineInfo).name })
        MainTabs.holderAt(list, 0).itemView.tap()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val detail = started<LaborRegisterRejectDetailActivity>(reject)
        waitFor({ texts(detail) }) { texts(detail).any { it.contains("身份证照片不清晰") } }

        // edited from the reason, the rejected worker is registered anew and waits for approval
        detail.findViewById<TextView>(R.id.tv_edit).tap()
        // The edit tap starts the form asynchronously, so the test polls for the started intent
        // before building the form.
        waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val form = started<LaborRegisterFillActivity>(detail)
        waitFor({ texts(form) }) { form.findViewById<EditText>(R.id.tv_name).text.toString() == "郑立新" }
        form.tapMenu(R.id.action_submit)
        waitFor({ ShadowToast.getTextOfLatestToast() }) { form.isFinishing }
        // Re-registering keeps the identity number but creates a new record. The query excludes
        // lw8 and expects exactly one such record, with examineStatus 1 and examineType 1.
        val again = backend.store().where("laborWorkers") {
            it.get("identityNumber").asString == "420111198712128901" && it.get("uuid").asString != "lw8"
        }
        assertEquals(listOf(1 to 1), again.map { it.get("examineStatus").asInt to it.get("examineType").asInt })
    }
}

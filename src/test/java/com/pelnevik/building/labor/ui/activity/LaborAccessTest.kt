package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.rx.RxBus
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap
import com.pelnevik.building.ui.fragment.MainTabs

/** LAB-ACCESS-TREE, LAB-ACCESS-LIST, LAB-ACCESS-BATCH: entry/exit management on the stored roster. */
@RunWith(RobolectricTestRunner::class)
class LaborAccessTest : LaborJobTest() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as BaseMultiItemBean<*>).data }

    /** The row at [position], scrolled into the window. */
    private fun RecyclerView.row(position: Int): View = MainTabs.holderAt(this, position).itemView

    /** LAB-ACCESS-TREE: in the "all" status the units count every rostered worker, whatever his status. */
    @Test
    fun accessTreeCountsAllRosteredWorkers() {
        val index = open<LaborAccessIndexActivity>(login(), "accessIndex") { putInt("STATUS", 0) }
        val list = index.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.count() > 0 }
        assertEquals("总计 9人丨管理 2人丨劳务 7人", index.text(R.id.tv_count))
        assertEquals(listOf("中建三局劳务分包" to 6, "华安机电安装公司" to 3),
            rows(list).map { it as LaborRosterOrganizationItem }.map { it.orgName to it.total })
    }

    /** The change that the batch screen reports when it is done reloads the tree under the status that was picked. */
    @Test
    fun treeReloadedAfterABatchKeepsItsStatus() {
        val index = open<LaborAccessIndexActivity>(login(), "accessIndex") { putInt("STATUS", 2) }
        waitFor { index.text(R.id.tv_count).isNotEmpty() }
        val offDuty = index.text(R.id.tv_count)
        RxBus.post(BaseEvent<Any>(8001L, null))
        settle()
        assertEquals(offDuty, index.text(R.id.tv_count))
    }

    /** Opens the team 混凝土班组 (one worker off duty, one waiting) and checks the waiting one in the batch mode. */
    private fun teamWithWaitingWorkerChecked(): LaborAccessListActivity {
        val team = open<LaborAccessListActivity>(login(), "accessList") {
            putInt("STATUS", 0)
            putString("TITLE", "混凝土班组")
            putString("ID", "lo5")
        }
        val list = team.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.count() > 0 }
        assertEquals(listOf("赵德明" to 2, "孙国庆" to 3), rows(list).map { it as LaborRosterPersonItem }.map { it.personName to it.workingStatus })
        team.findViewById<View>(R.id.approvalPending).tap()
        waitFor { team.findViewById<View>(R.id.bottomLayout).isShown }
        list.row((list.adapter as BaseQuickAdapter<*, *>).headerLayoutCount + 1).tap()
        return team
    }

    /** LAB-ACCESS-LIST and LAB-ACCESS-BATCH: the checked waiting worker is set on duty in one batch. */
    @Test
    fun checkedWaitingWorkerIsSetOnDuty() {
        val team = teamWithWaitingWorkerChecked()
        team.findViewById<View>(R.id.tv_multi_on_duty).tap()
        idle()
        val started = shadowOf(team).nextStartedActivityForResult
        val batch = Robolectric.buildActivity(LaborAccessMultiManageActivity::class.java, started.intent).setup().get()
        assertEquals(listOf("孙国庆"), rows2(batch.findViewById(R.id.recycler_view)))
        // the page loads the warning config first (under its loading dialog)
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing != true }
        batch.findViewById<View>(R.id.tv_multi_ensure).tap()
        waitFor({ ShadowToast.getTextOfLatestToast() }) { batch.isFinishing }
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(1, backend.store().find("laborWorkers", "uuid", "lw5").get("workingStatus").asInt)
    }

    private fun rows2(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as LaborRosterPersonItem).personName }

    /** LAB-ACCESS-BATCH: leaving needs a leave date; nothing is sent without it. */
    @Test
    fun batchLeaveWithoutADateIsRefused() {
        val team = teamWithWaitingWorkerChecked()
        team.findViewById<View>(R.id.tv_multi_on_leave).tap()
        idle()
        val started = shadowOf(team).nextStartedActivityForResult
        val batch = Robolectric.buildActivity(LaborAccessMultiManageActivity::class.java, started.intent).setup().get()
        assertTrue(batch.findViewById<View>(R.id.cl_leave_date).isShown)
        batch.findViewById<View>(R.id.tv_multi_ensure).tap()
        assertEquals("请选择离岗日期", ShadowToast.getTextOfLatestToast())
        assertFalse(batch.isFinishing)
        assertEquals(3, backend.store().find("laborWorkers", "uuid", "lw5").get("workingStatus").asInt)
    }
}

/*
 * Drives the labour roster screens under Robolectric against the backend's seeded store, and
 * checks what they show or write. Each test opens a screen with the inherited open helper, usually
 * on top of the activity login returns. It then waits with waitFor until the asynchronous load has
 * filled a view, and compares texts or list items with the stored workers. Writes, such as a
 * blacklist entry, are checked by reading the store back through backend.store(). rows unwraps a
 * list's adapter data into plain items, so that assertions can cast them to the organization and
 * person item types.
 */
package com.pelnevik.building.labor.ui.activity

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.LaborRosterOrganizationItem
import com.pelnevik.building.labor.data.protocol.LaborRosterPersonItem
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

/** LAB-ROSTER-*: the roster tree, a unit's list, a worker's file and the blacklist, against the stored workers. */
@RunWith(RobolectricTestRunner::class)
class LaborRosterTest : LaborJobTest() {

    /**
     * Maps each adapter entry from its BaseMultiItemBean wrapper to the data it holds. The cast
     * fails on any list whose adapter is not a BaseQuickAdapter.
     */
    private fun rows(list: RecyclerView) =
        (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.map { (it as BaseMultiItemBean<*>).data }

    /** LAB-ROSTER-TREE: the top units with their on-duty counts, the totals and the pending badge. */
    @Test
    fun rosterTreeCountsTheOnDutyWorkersByUnit() {
        val roster = open<LaborRosterIndexActivity>(login(), "roster")
        val list = roster.findViewById<RecyclerView>(R.id.recyclerView)
        // The tree loads asynchronously, so nothing is read until the list has at least one row.
        waitFor { list.count() > 0 }
        // The total line is the sum of the two kinds: 2 management plus 4 labour gives 6.
        assertEquals("总计 6人丨管理 2人丨劳务 4人", roster.text(R.id.tv_count))
        val units = rows(list).map { it as LaborRosterOrganizationItem }
        // The unit totals 5 and 1 add up to the 6 in the total line.
        assertEquals(listOf("中建三局劳务分包" to 5, "华安机电安装公司" to 1), units.map { it.orgName to it.total })
        // Only checks that the pending count appears in the badge text, not the badge's exact
        // wording.
        assertTrue(roster.text(R.id.approvalPending).contains("2"))
    }

    /** An approval made meanwhile reloads the tree under the status that was picked. */
    @Test
    fun treeReloadedAfterAnApprovalKeepsItsStatus() {
        // The tree is started with the STATUS extra set to 2, so a reload that dropped the picked
        // status could show up as a changed count line.
        val roster = open<LaborRosterIndexActivity>(login(), "roster") { putInt("STATUS", 2) }
        waitFor { roster.text(R.id.tv_count).isNotEmpty() }
        // The count line is captured before the approval, for comparison after the reload.
        val offDuty = roster.text(R.id.tv_count)
        // The detail opens on top of the roster, so the roster is still alive when the approval
        // makes it reload.
        val detail = open<LaborExamineDetailActivity>(roster, "examineDetail") {
            putString("ID", "lw6")
            putInt("TYPE", 1)
        }
        waitFor { texts(detail).contains("周小平") }
        // Agreeing finishes the detail screen once its request has returned.
        detail.findViewById<android.widget.TextView>(R.id.mAgree).tap()
        waitFor { detail.isFinishing }
        // Runs before the read so that the reload set off by the approval has finished.
        settle()
        assertEquals(offDuty, roster.text(R.id.tv_count))
    }

    /** LAB-ROSTER-LIST: a unit opened from the tree shows its teams and the workers placed in it. */
    @Test
    fun unitOpenedFromTheTreeListsItsTeamsAndWorkers() {
        val roster = open<LaborRosterIndexActivity>(login(), "roster")
        val tree = roster.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { tree.count() > 0 }
        // Tapping the first unit starts the list activity. The main looper is idled so the start
        // is recorded before started() takes it.
        MainTabs.holderAt(tree, 0).itemView.tap()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val unit = started<LaborRosterListActivity>(roster)
        val list = unit.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.count() > 0 }
        val shown = rows(list)
        // A unit's child teams and its directly placed workers arrive in one list, and
        // filterIsInstance splits them by item type.
        assertEquals(listOf("钢筋班组", "木工班组"), shown.filterIsInstance<LaborRosterOrganizationItem>().map { it.orgName })
        assertEquals(listOf("王海燕"), shown.filterIsInstance<LaborRosterPersonItem>().map { it.personName })
    }

    /** LAB-ROSTER-PROFILE: the worker's file shows the stored name, team and data. */
    @Test
    fun workerFileShowsTheStoredWorker() {
        // ID and KEY are the extras the info screen loads the worker by.
        val info = open<LaborRosterInfoActivity>(login(), "roster/info") {
            putString("ID", "lw1")
            putString("KEY", "p1")
        }
        // Reads the texts of the info fragment's list header anew on each call, because the
        // fragment and its adapter may not exist yet. Until they do, the ?. chain passes null to
        // texts.
        val header = {
            val page = info.supportFragmentManager.fragments.firstOrNull { it is com.pelnevik.building.labor.ui.fragment.LaborRosterInfoFragment }
            val list = page?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            texts((list?.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)?.headerLayout)
        }
        // Waits on the header rather than on the activity, because the name is drawn inside the
        // fragment's list header.
        waitFor({ texts(info) }) { header().contains("张建军") }
        // The header's texts are passed as the assertion message, so a failure shows what the
        // header held.
        assertTrue(header().toString(), header().contains("钢筋班组"))
    }

    /** LAB-BLACKLIST-ADD: the reason goes to the store and the worker is marked; LAB-BLACKLIST-VIEW reads it back. */
    @Test
    fun blacklistAddStoresTheReason() {
        val main = login()
        val add = open<LaborBlacklistAddActivity>(main, "roster/addBlacklist") {
            // The worker goes in as a parcel with only the id and name set.
            putParcelable("DATA", LaborRosterPersonItem(laborId = "lw2", personName = "李志强"))
        }
        // The reason is typed into the et_person field.
        add.findViewById<EditText>(R.id.et_person).setText("无证上岗")
        add.tapMenu(R.id.action_submit)
        // The screen finishes only after the add has succeeded, so the toast and the store are
        // read after that.
        waitFor { add.isFinishing }
        assertEquals("加入成功！", ShadowToast.getTextOfLatestToast())
        // The entry is looked up by the worker's uuid in rosterUuid. The worker record itself must
        // also carry isBlack as true.
        val record = backend.store().find("laborBlacklist", "rosterUuid", "lw2")
        assertEquals("无证上岗", record.get("reason").asString)
        assertTrue(backend.store().find("laborWorkers", "uuid", "lw2").get("isBlack").asBoolean)
    }

    /**
     * An empty reason must be caught on the screen: a toast shows, the screen stays open and no
     * entry reaches the store.
     */
    @Test
    fun blacklistWithoutReasonIsRefusedBeforeAnyRequest() {
        val add = open<LaborBlacklistAddActivity>(login(), "roster/addBlacklist") {
            putParcelable("DATA", LaborRosterPersonItem(laborId = "lw2"))
        }
        // Submits with the reason field still empty.
        add.tapMenu(R.id.action_submit)
        assertEquals(add.getString(R.string.labor_blacklist_input_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        // find returns null when no record matches.
        assertEquals(null, backend.store().find("laborBlacklist", "rosterUuid", "lw2"))
    }

    /** LAB-ROSTER-SEARCH: a part of a name finds the rostered worker. */
    @Test
    fun searchFindsWorkersByName() {
        val search = open<LaborRosterSearchActivity>(login(), "roster/search")
        val input = search.findViewById<EditText>(R.id.searchInput)
        input.setText("张")
        // Typing alone does not search; the IME search action is what sets off the request.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(list).isNotEmpty() }
        assertEquals(listOf("张建军"), rows(list).map { (it as LaborRosterPersonItem).personName })
    }

    /** LAB-BLACKLIST-VIEW: the blacklist mark on a listed worker shows the stored reason. */
    @Test
    fun blacklistMarkShowsTheStoredReason() {
        // The team list is opened directly, with ID, TITLE and STATUS 0, rather than through the
        // tree.
        val team = open<LaborRosterListActivity>(login(), "roster/list") {
            putString("ID", "lo5")
            putString("TITLE", "混凝土班组")
            putInt("STATUS", 0)
        }
        val list = team.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.count() > 0 }
        val people = rows(list)
        assertEquals(listOf("赵德明", "孙国庆"), people.map { (it as LaborRosterPersonItem).personName })
        // Taps the blacklist icon on the first row.
        MainTabs.holderAt(list, 0).itemView.findViewById<android.view.View>(R.id.iv_blacklist).tap()
        val dialog = { org.robolectric.shadows.ShadowDialog.getLatestDialog() }
        // The dialog may be built only after the tap's request returns. The wait therefore checks
        // both that a dialog exists and that its texts hold the stored reason.
        waitFor { dialog() != null && texts(dialog()!!.window!!.decorView).any { it.contains("多次违反安全规定") } }
        // The same dialog also names the worker of that row.
        assertTrue(texts(dialog()!!.window!!.decorView).any { it.contains("赵德明") })
    }

    /** LAB-ROSTER-CAREER: the career tab lists every project the worker was rostered on. */
    @Test
    fun careerTabListsTheWorkersProjects() {
        val info = open<LaborRosterInfoActivity>(login(), "roster/info") {
            putString("ID", "lw1")
            putString("KEY", "p1")
        }
        // Selects the third page of the pager so that its career fragment loads.
        info.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 2
        val rows = pageRows(info, com.pelnevik.building.labor.ui.fragment.LaborRosterCareerFragment::class.java)
            .map { (it as BaseMultiItemBean<*>).data }
        // Group rows hold the projects and item rows hold the organizations. Both kinds share one
        // list and are split by type.
        assertEquals(listOf("滨江花园二期项目", "光谷科技园一期项目"),
            rows.filterIsInstance<com.pelnevik.building.labor.data.protocol.LaborCareerGroup>().map { it.projectName })
        assertEquals(listOf("钢筋班组", "鼎盛建筑劳务公司"),
            rows.filterIsInstance<com.pelnevik.building.labor.data.protocol.LaborCareerItem>().map { it.orgName })
    }
}

/*
 * Tests the enterprise user's project screens against the seeded backend: the list by state, group
 * mode, search, and entering a project. Each test signs in as 13800000002 through MainTabs and
 * taps a count on EnterpriseIndexFragment. Because Robolectric only records started activities,
 * next builds each following screen by hand. rows, names and tap read and click the
 * BaseQuickAdapter's data. tap shifts by the adapter's header count, so positions index the data
 * list. The expected names and counts are those of the seed data.
 */
package com.pelnevik.building.home.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.utils.SpUtil
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.utils.JwtUtils
import com.pelnevik.building.home.data.protocol.HomeOrganizationItem
import com.pelnevik.building.home.data.protocol.HomeProjectItem
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.fragment.EnterpriseIndexFragment
import com.pelnevik.building.ui.fragment.MainTabs
import com.xiaojinzi.component.impl.Router
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap
import com.pelnevik.building.tapMenu

/** HOME-PROJ-LIST, HOME-PROJ-GROUP, HOME-PROJ-SEARCH and HOME-PROJ-ENTER: the enterprise user's projects. */
@RunWith(RobolectricTestRunner::class)
class HomeProjectListActivityTest : BackendTest() {

    /**
     * Waits for from to start an activity, checks that it targets type, then builds and resumes
     * that activity from the recorded intent; peek is used while waiting so the intent is only
     * taken once.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The enterprise user's project list, opened from the enterprise workbench's count of all projects. */
    private fun projectList(main: MainActivity = MainTabs.signInAndOpenMain("13800000002")): HomeProjectListActivity {
        val home = main.supportFragmentManager.fragments.first { it is EnterpriseIndexFragment }.view!!
        // Waits until the all-projects count reads 8 before tapping, so the list opens with all
        // eight projects.
        waitFor { home.findViewById<TextView>(R.id.tv_project_count).text == "8" }
        home.findViewById<View>(R.id.ll_project_count).tap()
        return next(main, HomeProjectListActivity::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(activity: Activity): List<BaseMultiItemBean<*>> =
        (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<BaseMultiItemBean<*>, *>).data

    private fun names(activity: Activity) = rows(activity).map {
        (it.data as? HomeProjectItem)?.projectName ?: (it.data as HomeOrganizationItem).enterpriseName
    }

    private fun tap(activity: Activity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Header views come before the data in adapter positions, so with one header the data row
        // at index 1 is holder 2.
        MainTabs.holderAt(list, position + adapter.headerLayoutCount).itemView.tap()
    }

    @Test
    fun listShowsTheEnterprisesProjectsByState() {
        val main = MainTabs.signInAndOpenMain("13800000002")
        val home = main.supportFragmentManager.fragments.first { it is EnterpriseIndexFragment }.view!!
        // Opened from the construction count instead of the all-projects count, the list holds
        // only that state's three projects.
        waitFor { home.findViewById<TextView>(R.id.tv_construction_count).text == "3" }
        home.findViewById<View>(R.id.ll_construction_count).tap()
        val list = next(main, HomeProjectListActivity::class.java)
        waitFor { rows(list).isNotEmpty() }
        assertEquals(listOf("滨江花园二期项目", "江北物流园一期", "光谷科技园一期项目"), names(list))
        assertEquals("恒筑建设集团有限公司（3）", list.findViewById<TextView>(R.id.tv_count).text.toString())

        // Checking rb_over reloads the list for that state; the wait is on the names because the
        // reload completes later.
        list.findViewById<RadioGroup>(R.id.rg_type).check(R.id.rb_over)
        waitFor { names(list) == listOf("北站配套道路工程") }
        assertEquals("恒筑建设集团有限公司（1）", list.findViewById<TextView>(R.id.tv_count).text.toString())
    }

    @Test
    fun groupModeDrillsDownToASubEnterprise() {
        val list = projectList()
        waitFor { rows(list).size == 8 }
        list.tapMenu(R.id.action_change)
        // Rows of type 1 are organizations; the first one appearing shows that group mode has
        // loaded.
        waitFor { rows(list).any { it.type == 1 } }
        assertEquals(listOf("恒筑建设第一分公司", "恒筑建设第二分公司", "西城商业综合体", "南湖安置房项目"), names(list))
        // Only organization rows carry a projectCount, here 2 and 4 in list order.
        assertEquals(listOf(2, 4), rows(list).filter { it.type == 1 }.map { (it.data as HomeOrganizationItem).projectCount })

        // Data index 1 is the second sub-enterprise, whose four projects the group screen then
        // lists.
        tap(list, 1)
        val group = next(list, HomeProjectGroupActivity::class.java)
        waitFor { rows(group).isNotEmpty() }
        assertEquals(listOf("江北物流园一期", "东湖隧道改造工程", "北站配套道路工程", "光谷科技园一期项目"), names(group))
        assertEquals("恒筑建设第二分公司（4）", group.findViewById<TextView>(R.id.tv_count).text.toString())
    }

    @Test
    fun searchFindsProjectsByName() {
        val list = projectList()
        list.findViewById<View>(R.id.input).tap()
        val search = next(list, HomeProjectSearchActivity::class.java)
        search.findViewById<EditText>(R.id.input).setText("工程")
        // Advances the main looper 300 ms, so a search the screen schedules after typing gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { rows(search).isNotEmpty() }
        assertEquals(listOf("城南学校新建工程", "东湖隧道改造工程", "北站配套道路工程"), names(search))
        // The second result's orgPathName joins the group's name and the sub-enterprise's name
        // with a slash.
        assertEquals("恒筑建设集团有限公司/恒筑建设第二分公司", (rows(search)[1].data as HomeProjectItem).orgPathName)
    }

    @Test
    fun enteringAProjectUsesItsVisitTokenUntilTheProjectIsLeft() {
        val list = projectList()
        waitFor { rows(list).size == 8 }
        tap(list, names(list).indexOf("江北物流园一期"))
        waitFor { shadowOf(list).peekNextStartedActivity() != null }
        // Entering stores a temporary access token whose projectId claim names the tapped project;
        // it is read before the next screen is built.
        val token = SpUtil.getInstance().getString("sp_temp_access_token", null)!!
        assertEquals("p3", JwtUtils.getClaimAsString(token, "projectId"))

        val controller = Robolectric.buildActivity(HomeIndexActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        waitFor { controller.get().title == "江北物流园一期" }
        // Taking HomeIndexActivity through pause, stop and destroy must clear the temporary token.
        controller.pause().stop().destroy()
        assertNull(SpUtil.getInstance().getString("sp_temp_access_token", null))
    }

    @Test
    fun projectsStayClosedWhenTheEnterpriseDoesNotOpenThem() {
        // Set on enterprise e1 before the list loads, so the tap below must be refused.
        backend.store().find("homeEnterprises", "id", "e1").addProperty("projectAccessible", false)
        val list = projectList()
        waitFor { rows(list).size == 8 }
        // The session count before the tap; an unchanged count afterwards shows the backend issued
        // no visit token.
        val sessions = backend.store().where("sessions") { true }.size
        tap(list, names(list).indexOf("江北物流园一期"))
        // There is no event to wait for, so the test sleeps to let a background request finish,
        // then idles the looper to run its callbacks before asserting that nothing started.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(list).peekNextStartedActivity())
        assertNull(SpUtil.getInstance().getString("sp_temp_access_token", null))
        assertEquals(sessions, backend.store().where("sessions") { true }.size)
    }
}

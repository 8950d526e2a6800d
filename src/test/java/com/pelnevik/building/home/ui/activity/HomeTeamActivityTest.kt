/*
 * Tests the team switcher that opens when the workbench title is tapped. teamScreen logs in
 * through LoginActivity with a seed phone and password and keeps the MainActivity controller in
 * main. It waits for the workbench rows, taps the title, and builds HomeTeamActivity from the
 * intent Main started. tapTeam first asserts the whole list in order, type headers and team names
 * alike, then taps the team with the given id. The tests check the backend user's projectId after
 * each switch; for a different type, the new intent is delivered by hand to the kept main
 * controller.
 */
package com.pelnevik.building.home.ui.activity

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortanor.base.core.common.BaseMultiItemBean
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.home.data.protocol.HomeTeamCate
import com.pelnevik.building.home.data.protocol.HomeTeamItem
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.fragment.MainTabs
import com.pelnevik.building.ui.fragment.ProjectIndexFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.pelnevik.building.tap

/** HOME-TEAM-SWITCH: the workbench title opens the team list; a team of the same type reloads, another type rebuilds the running Main. */
@RunWith(RobolectricTestRunner::class)
class HomeTeamActivityTest : BackendTest() {

    /**
     * Kept as a controller rather than the activity, so the last test can call newIntent on the
     * running Main.
     */
    private lateinit var main: ActivityController<MainActivity>

    /** Logs in as the seed user [phone], taps the workbench title and opens the screen it starts. */
    private fun teamScreen(phone: String = "13800000001"): HomeTeamActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        // The login screen finishing marks a successful login; the intent it started is the one
        // for MainActivity.
        waitFor { login.isFinishing }
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        val workbench = { main.get().supportFragmentManager.fragments.firstOrNull { it.isVisible }?.view }
        // Waits for at least two workbench rows before tapping the title.
        waitFor { (workbench()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 1 }
        workbench()!!.findViewById<TextView>(R.id.toolbar_title).tap()
        waitFor { shadowOf(main.get()).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(HomeTeamActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun tapTeam(screen: HomeTeamActivity, teamId: String, shown: List<String>) {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        // The list mixes HomeTeamCate header rows with HomeTeamItem rows; data of any other type
        // makes the cast below throw.
        val rows = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<BaseMultiItemBean<*>, *>).data
        // Headers give teamTypeName and teams give teamName, so shown lists both in display order.
        assertEquals(shown, rows.map { (it.data as? HomeTeamCate)?.teamTypeName ?: (it.data as HomeTeamItem).teamName })
        val position = rows.indexOfFirst { (it.data as? HomeTeamItem)?.teamId == teamId }
        MainTabs.holderAt(list, position).itemView.tap()
    }

    @Test
    fun projectOfTheSameTypeReloadsInPlace() {
        val screen = teamScreen()
        tapTeam(screen, "p2", listOf("项目", "滨江花园二期项目", "城南学校新建工程", "企业", "恒筑建设集团有限公司"))
        // A switch to the same type finishes the screen, and the backend records the new projectId
        // for u1.
        waitFor { screen.isFinishing }
        assertEquals("p2", backend.store().find("users", "id", "u1").get("projectId").asString)
    }

    /** The search box: the keyword and the names are compared in capitals, so a mixed-case name is found. */
    @Test
    fun searchFindsAMixedCaseNameByAKeywordInAnyCase() {
        // Renames seeded team p2 before logging in, so the list is loaded with a mixed-case name.
        backend.store().find("homeTeams", "teamId", "p2").addProperty("teamName", "iPark智造园")
        val screen = teamScreen()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        screen.findViewById<EditText>(R.id.input).setText("ipark")
        // Advances 100 ms so the filtering triggered by typing runs before the rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<BaseMultiItemBean<*>, *>).data
        // Only the project header and the matching team remain; the enterprise header has no
        // matching team and is dropped.
        assertEquals(listOf("项目", "iPark智造园"), rows.map { (it.data as? HomeTeamCate)?.teamTypeName ?: (it.data as HomeTeamItem).teamName })
    }

    /** Another type: the switch routes to app/main with the new TYPE; the running MainActivity (singleTask) gets it and rebuilds. */
    @Test
    fun projectTeamOfTheEnterpriseUserRebuildsTheRunningMain() {
        val screen = teamScreen("13800000002")
        tapTeam(screen, "p1", listOf("项目", "滨江花园二期项目", "企业", "恒筑建设集团有限公司"))
        // Waits for MainActivity specifically, not just for any started activity.
        waitFor { shadowOf(screen).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val next = shadowOf(screen).nextStartedActivity
        // The new intent must carry TYPE 1; a missing extra would read as the default 0 and fail.
        assertEquals(1, next.getIntExtra("TYPE", 0))
        assertEquals("p1", backend.store().find("users", "id", "u2").get("projectId").asString)
        // The platform hands a singleTask activity's intent to the running instance; Robolectric leaves that to the test.
        val info = screen.packageManager.getActivityInfo(ComponentName(screen, MainActivity::class.java), 0)
        // Checking the manifest launch mode shows that delivering the intent to the running
        // instance by hand matches what the platform would do.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        // The existing Main must rebuild so that its visible fragment becomes a
        // ProjectIndexFragment titled with the chosen project.
        main.newIntent(next)
        val title = { (main.get().supportFragmentManager.fragments.firstOrNull { it.isVisible } as? ProjectIndexFragment)
            ?.view?.findViewById<TextView>(R.id.toolbar_title)?.text?.toString() }
        waitFor { title() == "滨江花园二期项目" }
    }
}

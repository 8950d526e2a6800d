/*
 * Signs in through the login screen with the first user's phone and password. It then forwards the
 * home/projectDetail route from the main activity and builds the detail activity from the recorded
 * intent. Rows are keyed by title, so the checks reach the ID, state, leader phone, construction
 * unit and address row, with the address's latitude and longitude, by label.
 */
package com.pelnevik.building.home.ui.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.home.data.protocol.ProjectDetailItem
import com.pelnevik.building.ui.activity.LoginActivity
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.xiaojinzi.component.impl.Router
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.pelnevik.building.tap

/** HOME-PROJ-DETAIL: route home/projectDetail shows the current project's units, contacts and location. */
@RunWith(RobolectricTestRunner::class)
class ProjectDetailActivityTest : BackendTest() {

    @Test
    fun detailShowsTheStoredProject() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText("13800000001")
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        // The login screen finishing marks a successful sign-in, and the MainActivity intent it
        // started is now recorded.
        waitFor { login.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        Router.with(main).host("home").path("projectDetail").forward()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(ProjectDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the adapter holds more than one item before reading its data.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }

        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<ProjectDetailItem, *>).data
            .associateBy { it.title }
        assertEquals("p1", rows["项目ID"]!!.content)
        assertEquals("在建", rows["项目状态"]!!.content)
        assertEquals("13800000001", rows["项目负责人"]!!.phone)
        assertEquals("恒筑建设集团有限公司", rows["施工单位"]!!.content)
        val address = rows["项目详细地址"]!!
        // The coordinates are compared as strings, so their exact text form matters, not only
        // their numeric value.
        assertEquals(listOf("江南大道1888号", "30.2084", "120.2126"), listOf(address.content, address.latitude, address.longitude))
    }
}

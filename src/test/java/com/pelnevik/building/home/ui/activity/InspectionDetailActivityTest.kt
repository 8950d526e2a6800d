/*
 * Logs in as seed user 13800000001 through LoginActivity and routes from MainActivity to
 * home/inspectionChart with ID p1 and TYPE 1. Since the router only records the start under
 * Robolectric, the test builds InspectionDetailActivity from the recorded intent. It checks the
 * InspectionItem rows and the two percentage texts against the stored checks, then calls onRefresh
 * directly and expects the same rows after settle.
 */
package com.pelnevik.building.home.ui.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.home.data.protocol.InspectionItem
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

/** HOME-INSPECTION: route home/inspectionChart shows a project's safety inspection results counted from the stored checks. */
@RunWith(RobolectricTestRunner::class)
class InspectionDetailActivityTest : BackendTest() {

    @Test
    fun safetyResultsOfTheProject() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText("13800000001")
        login.findViewById<EditText>(R.id.et_login_password).setText("Build@2026")
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        waitFor { login.isFinishing }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        // ID names the project whose checks are counted; TYPE 1 is passed as the type that the
        // refresh reloads.
        Router.with(main).host("home").path("inspectionChart").putString("ID", "p1").putInt("TYPE", 1).forward()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(InspectionDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for more than one item, so both expected rows are present before the adapter is
        // read.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }

        @Suppress("UNCHECKED_CAST")
        val items = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<InspectionItem, *>).data
        assertEquals(listOf("临边防护" to 1, "脚手架" to 1), items.map { it.name to it.count })
        // Set beside the counts above, each row has 1 result out of a total of 2 and 3
        // respectively.
        assertEquals(listOf(2, 3), items.map { it.total })
        val qualified = screen.findViewById<TextView>(R.id.tv_qualified_percent).text.toString()
        val warn = screen.findViewById<TextView>(R.id.tv_warn_percent).text.toString()
        // Compared as displayed text, percent sign included.
        assertEquals(listOf("60%", "20%"), listOf(qualified, warn))

        // a pull to refresh reloads the same type
        screen.onRefresh()
        settle()
        // The adapter is read again after settle, so the assertion sees the data of the reload
        // rather than of the first load.
        assertEquals(listOf("临边防护", "脚手架"), (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<InspectionItem, *>).data.map { it.name })
    }
}

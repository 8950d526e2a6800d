package com.pelnevik.building.ui.fragment

import android.view.View
import android.widget.TextView
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** USR-ME: the Me tab shows the stored name and verified state. */
@RunWith(RobolectricTestRunner::class)
class UserIndexFragmentTest : BackendTest() {

    private fun openMe(phone: String): View {
        val main = MainTabs.signInAndOpenMain(phone)
        main.findViewById<View>(R.id.tabUser).performClick()
        val page = main.supportFragmentManager.fragments.first { it is UserIndexFragment }.view!!
        val user = backend.store().find("users", "account", phone)
        waitFor { page.findViewById<TextView>(R.id.tv_username).text.toString() == user["username"].asString }
        return page
    }

    @Test
    fun meTabShowsNameAndVerifiedState() {
        val verified = openMe("13800000001")
        assertEquals(verified.context.getString(R.string.user_index_item_verified_already),
            verified.findViewById<TextView>(R.id.tv_verified_state).text.toString())

        val notVerified = openMe("13800000004")
        assertEquals(notVerified.context.getString(R.string.user_index_item_verified_not),
            notVerified.findViewById<TextView>(R.id.tv_verified_state).text.toString())
    }
}

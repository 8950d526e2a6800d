/*
 * Signs in through MainTabs and keeps the main screen, then builds SettingsActivity from a plain
 * intent. One test taps clear cache and checks the exact toast text. The other adds a "devices"
 * row carrying the push registration id and confirms logout in the MaterialDialog. It then waits
 * until u1's device and session rows are gone and SpLoginManager reports no login.
 */
package com.pelnevik.building.user.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import com.pelnevik.building.ui.activity.MainActivity
import com.pelnevik.building.ui.fragment.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** USR-SETTINGS and USR-LOGOUT: settings clear the cache; logout drops the device token and session and ends the login. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : BackendTest() {

    private lateinit var main: MainActivity

    /** Signed in with the main screen up, settings opened as the Me tab's entry does. */
    private fun openSettings(): SettingsActivity {
        // Signing in first gives u1 a stored session for logout to remove.
        main = MainTabs.signInAndOpenMain("13800000001")
        return Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)).setup().get()
    }

    @Test
    fun settingsClearTheCache() {
        val settings = openSettings()
        settings.findViewById<TextView>(R.id.mClearCache).tap()
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutDropsTheDeviceTokenAndSessionAndEndsTheLogin() {
        val settings = openSettings()
        // Queried again on each call, so the wait sees the row disappear.
        val devices = { backend.store().where("devices") { it["userId"].asString == "u1" } }
        // the device token the app registered with push, stored as MainActivity uploads it
        backend.store().add("devices", com.google.gson.JsonObject().apply {
            addProperty("userId", "u1")
            // This is the same registration id the app reads from PushAgent, so logout can match
            // this row.
            addProperty("deviceToken", com.umeng.message.PushAgent.getInstance(settings).registrationId)
        })
        // Logout asks for confirmation, which the dialog's positive button then gives.
        settings.findViewById<TextView>(R.id.mLogout).tap()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).tap()
        waitFor { devices().isEmpty() }
        waitFor { backend.store().where("sessions") { it["userId"].asString == "u1" }.isEmpty() }
        waitFor { !SpLoginManager.getInstance().isUserLogin() }
    }
}

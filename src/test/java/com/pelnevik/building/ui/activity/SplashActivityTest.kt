/*
 * Builds the splash screen under Robolectric, reads the privacy dialog it shows through
 * ShadowDialog and taps its action buttons, then checks the next started intent, whether the
 * activity is finishing and the int stored under "sp_privacy_protocol". Agreeing writes 2 and
 * starts Login or Main according to SpLoginManager's login flag, which must be set before the
 * activity is built. Declining takes three negative taps across a replaced dialog and leaves
 * nothing started.
 */
package com.pelnevik.building.ui.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dortanor.base.core.utils.SpUtil
import com.pelnevik.building.R
import com.pelnevik.building.common.utils.SpLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.pelnevik.building.tap

/** APP-SPLASH: the privacy dialog, then Login or Main by the login state; declining twice exits. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Call this again after every tap, because a tap can replace the dialog and only the newest
     * one is returned; the cast fails if the latest dialog is not a MaterialDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun agreeLeadsToLoginWhenNoOneIsLoggedIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(splash.getString(R.string.app_protocol_title), dialog().titleView.text.toString())

        dialog().getActionButton(DialogAction.POSITIVE).tap()

        assertEquals(2, SpUtil.getInstance().getInt("sp_privacy_protocol", 0))
        // nextStartedActivity takes the intent off the shadow's queue, so each test reads it only
        // once.
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeLeadsToMainWhenSomeoneIsLoggedIn() {
        SpLoginManager.getInstance().setUserLogin(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        dialog().getActionButton(DialogAction.POSITIVE).tap()

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningTwiceExits() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        dialog().getActionButton(DialogAction.NEGATIVE).tap()
        // After the first decline a new dialog is the latest one, and its negative button carries
        // the not-agree text.
        assertEquals(splash.getString(R.string.app_protocol_not_agree), dialog().getActionButton(DialogAction.NEGATIVE).text.toString())
        dialog().getActionButton(DialogAction.NEGATIVE).tap()
        dialog().getActionButton(DialogAction.NEGATIVE).tap()

        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        // After declining, the stored value equals the default 0, unlike the 2 written on
        // agreeing.
        assertEquals(0, SpUtil.getInstance().getInt("sp_privacy_protocol", 0))
    }
}
